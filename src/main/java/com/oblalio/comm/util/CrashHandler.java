/*
 * Process-wide uncaught-exception handler that turns a crash into a text report of user, device
 * and stack details, saves it to preferences and, when possible, a file on external storage,
 * uploads pending reports over HTTP and then kills the process. init must run first: it stores the
 * application context, installs the singleton as default handler and caches the device fields. On
 * a crash one thread builds, saves and uploads while another shows a toast, and the crashing
 * thread waits up to three seconds for isProcessing to clear. Unsent reports stay in a "^"-joined
 * key list that sendSavedCrashes retries.
 */
package com.oblalio.comm.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.HttpClient;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.library.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 异常捕捉，上传
 */
public final class CrashHandler implements UncaughtExceptionHandler {

	/**
	 * 什么都不做的CrashHandler构造器
	 * 让CrashHandlerHolder只持有一个CrashHandler的实例
	 */
	private CrashHandler() {}

	/**
	 * CrashHandler的实例持有者
	 */
	private static final class CrashHandlerHolder {
		/**
		 * The instance is created when the holder class is first loaded, on the first getInstance
		 * call, and the JVM runs that class initialisation once.
		 */
		static CrashHandler instance = new CrashHandler();
	}

	/**
	 * Application context set by init and read by the runnables and the toast thread in this
	 * package; it stays null until init runs.
	 */
	Context context;

	/**
	 * 获取CrashHandler的唯一实例
	 * 
	 * @return
	 */
	public static CrashHandler getInstance() {
		return CrashHandlerHolder.instance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public final void init(Context context) {
		// The application context is kept rather than the caller's, so an activity is not held for
		// the life of the process.
		this.context = context.getApplicationContext();
		// Installs the singleton in place of the current default handler; the previous handler is
		// not stored, so it no longer runs.
		Thread.setDefaultUncaughtExceptionHandler(CrashHandlerHolder.instance);

		// Calls the lazy getters now so their values are cached before any crash; the return
		// values are discarded here.
		getDeviceModel();
		getMarketId();
		getOsType();
		getOsVersion();
		getAppVersion();
		getPhoneNumber();
		getImei();
		getMac();
		getDid();
		getDeviceIp();
		getDateFormat();
	}

	/**
	 * 产生日志文件名的日期格式类
	 */
	private SimpleDateFormat dateFormat;

	/**
	 * 获取日期格式类
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat getDateFormat() {
		if (dateFormat == null) {
			// The pattern "yyyyMMdd_HH-mm-ss" names each report key and file, and avoids colons in
			// the file name.
			dateFormat = new SimpleDateFormat("yyyyMMdd_HH-mm-ss", Locale.getDefault());
		}
		return dateFormat;
	}

	/**
	 * 换行符
	 */
	private final String lineSeparator = "\n";

	/**
	 * 用于SharedPreferences的标识，以便区分保存崩溃日志key值
	 */
	private final String preferenceKeysName = "crash_preference_keys";

	/**
	 * 用户数据(唯一)，有：
	 */
	private String deviceModel; // 设备型号
	/**
	 * Each of these fields is filled once by its getter on first call and never refreshed, so a
	 * value such as deviceIp reflects the moment init ran.
	 */
	private String marketId; // 渠道码
	private String osType; // 操作系统类型
	private String osVersion; // 系统版本
	private String appVersion; // 程序版本
	private String phoneNumber; // 手机号
	private String imei; // 移动设备国际身份码
	private String mac; // mac 地址
	private String did; // 设备ID
	private String deviceIp; // 设备IP

	/**
	 * 获取设备型号
	 * 
	 * @return
	 */
	final String getDeviceModel() {
		// Null means not yet read; the getters below follow the same pattern.
		if (deviceModel == null) {
			deviceModel = Build.MODEL;
		}
		return deviceModel;
	}

	final String getMarketId() {
		if (marketId == null) {
			marketId = AppConfig.APP_ID;
		}
		return marketId;
	}

	final String getOsType() {
		if (osType == null) {
			osType = "Android";
		}
		return osType;
	}

	final String getOsVersion() {
		if (osVersion == null) {
			osVersion = Build.VERSION.RELEASE;
		}
		return osVersion;
	}

	final String getAppVersion() {
		if (appVersion == null) {
			appVersion = AppConfig.VERSION;
		}
		return appVersion;
	}

	final String getPhoneNumber() {
		if (phoneNumber == null) {
			// This and the next three getters need context, which init sets before calling them.
			phoneNumber = DeviceInfo.getPhoneNumber(context);
		}
		return phoneNumber;
	}

	final String getImei() {
		if (imei == null) {
			imei = DeviceInfo.getImei(context);
		}
		return imei;
	}

	final String getMac() {
		if (mac == null) {
			mac = DeviceInfo.getMacAddress(context);
		}
		return mac;
	}

	final String getDid() {
		if (did == null) {
			did = DeviceInfo.getDeviceFingerprint(context);
		}
		return did;
	}

	final String getDeviceIp() {
		if (deviceIp == null) {
			deviceIp = DeviceInfo.getLocalIpAddress();
		}
		return deviceIp;
	}

	/**
	 * 是否正在处理异常
	 */
	boolean isProcessing;

	/*
	 * (non-Javadoc)
	 * @see java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang
	 * .Thread, java.lang.Throwable)
	 */
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		// Prints the trace to logcat first, so it appears even if the report thread fails.
		ex.printStackTrace();

		// Set before the worker starts so the worker's reset to false cannot happen first and be
		// overwritten, which would force the full three-second wait.
		isProcessing = true;

		// 收集用户信息和设备信息，保存本地，并上传至服务器
		new Thread(new CrashReportRunnable(this, ex)).start();

		// 提示用户
		new CrashToastThread(this).start();

		// Waits at most three one-second sleeps, checking the flag after each; uploadCrashLogs
		// clears it when done, so a quick upload ends the wait after the first second. An
		// interrupt stops the wait at once.
		for (int i = 0; i < 3; i++) { // 休眠
			try {
				Thread.sleep(1000);
				if (!isProcessing) {
					break;
				}
			} catch (InterruptedException e1) {
				e1.printStackTrace();
				break;
			}
		}

		// Ends the app after the wait even if the report thread is still running; a report cut off
		// mid-upload keeps its key in preferences, so sendSavedCrashes can send it later.
		Process.killProcess(Process.myPid());
		System.exit(1);
	}

	/**
	 * 拼装崩溃信息的内容
	 * 
	 * @return
	 */
	static String buildCrashReport(CrashHandler ch, Throwable ex) {
		// Layout: "key = value" lines, a blank line, the exception's toString, one stack frame per
		// line, then for a cause the text "Caused by : " followed directly by the cause's frames.
		StringBuffer buffer = new StringBuffer();

		// A null userInfo gives an empty nickname here, as in uploadCrashLogs.
		String userId = UserInfo.getUserId(ch.context);
		UserInfo userInfo = UserInfoDb.loadUserInfo(ch.context, userId);
		String nickname = userInfo == null ? "" : userInfo.getNickname();

		buffer.append("user_id = " + userId + ch.lineSeparator);
		buffer.append("nickname = " + nickname + ch.lineSeparator);
		buffer.append("device_model = " + ch.getDeviceModel() + ch.lineSeparator);
		buffer.append("market_id = " + ch.getMarketId() + ch.lineSeparator);
		buffer.append("os_type = " + ch.getOsType() + ch.lineSeparator);
		buffer.append("os_version = " + ch.getOsVersion() + ch.lineSeparator);
		buffer.append("app_version = " + ch.getAppVersion() + ch.lineSeparator);
		buffer.append("phone_num = " + ch.getPhoneNumber() + ch.lineSeparator);
		buffer.append("imei = " + ch.getImei() + ch.lineSeparator);
		buffer.append("mac = " + ch.getMac() + ch.lineSeparator);
		buffer.append("did = " + ch.getDid() + ch.lineSeparator);
		// The network operator is read fresh here rather than cached like the other device fields.
		buffer.append("network_type = " + DeviceInfo.getNetworkOperator(ch.context) + ch.lineSeparator);
		buffer.append("device_ip = " + ch.getDeviceIp() + ch.lineSeparator);
		buffer.append(ch.lineSeparator);

		buffer.append(ex.toString() + ch.lineSeparator);

		StackTraceElement[] stackTraceElements = ex.getStackTrace();
		for (StackTraceElement item : stackTraceElements) {
			buffer.append(item.toString());
			buffer.append(ch.lineSeparator);
		}

		Throwable cause = ex.getCause();
		// Only the direct cause's frames are added; the cause's own message is not written.
		if (cause != null) {
			buffer.append("Caused by : ");
			stackTraceElements = cause.getStackTrace();
			for (StackTraceElement item : stackTraceElements) {
				buffer.append(item.toString());
				buffer.append(ch.lineSeparator);
			}
		}

		return buffer.toString();
	}

	/**
	 * 保存崩溃信息(SharedPreferences&sdcard)
	 * 
	 * @param crashReport 崩溃信息
	 */
	String saveCrashLog(String crashReport) {
		String preferenceKeys = PrefUtil.getString(context, preferenceKeysName);
		// Key is "CrashLog_" plus the timestamp; two crashes in the same second share a key, so
		// the second report replaces the first and the key appears twice in the list.
		String key = "CrashLog_" + getDateFormat().format(new Date());

		// 将报告信息保存到SharedPreferences
		PrefUtil.putString(context, key, crashReport);

		String keys = "";
		// The first report stands alone; later ones are appended with "^", so "CrashLog_A" becomes
		// "CrashLog_A^CrashLog_B".
		if (preferenceKeys.length() == 0) {
			keys = key;
		} else {
			keys = preferenceKeys + "^" + key;
		}
		// The full list is returned, so the upload that follows also retries older reports still
		// pending.
		PrefUtil.putString(context, preferenceKeysName, keys);

		// 将报告信息保存到sdcard
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
			&& !TextUtils.isEmpty(crashReport)) {

			// The file copy is written only when external storage is mounted and the report is
			// non-empty; the preference copy above is written regardless.
			File path = new File(StorageUtils.getCrashDirectory());
			if (!path.exists()) {
				path.mkdirs();
			}

			// The file is named after the same key with ".txt", linking the file to its preference
			// entry.
			File file = new File(path, key + ".txt");
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				// getBytes uses the platform default charset.
				fos.write(crashReport.getBytes());
				AppLog.logInfo("Wind", "save crash to sdcard", "write crash to file success");
			} catch (Exception e) {
				e.printStackTrace();
				AppLog.logInfo("Wind", "save crash to sdcard error", "write crash to file error");
			} finally {
				try {
					if (fos != null) {
						fos.flush();
						fos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return keys;
	}

	/**
	 * 提交未处理的错误报告
	 * 
	 * @param context
	 */
	public final void sendSavedCrashes(Context context) {
		// Initialises on demand if init was never called, which also installs this class as the
		// default handler.
		if (this.context == null) {
			init(context);
		}

		String crashLogs = PrefUtil.getString(context, preferenceKeysName);
		if (crashLogs.length() != 0) {
			// Uploads on a new thread because HttpClient.post returns its response synchronously,
			// so it would otherwise block the caller.
			new Thread(new CrashUploadRunnable(this, crashLogs)).start();
		}
	}

	/**
	 * 上传日志。上传成功后，删除指定的错误报告
	 * 
	 * @param preferenceKeys 错误报告键值，以"^"分隔
	 */
	static void uploadCrashLogs(CrashHandler ch, String preferenceKeys) {
		// Without a network nothing is sent and the keys stay stored for a later attempt;
		// isProcessing is still cleared at the end.
		if (!TextUtils.isEmpty(preferenceKeys)) {
			if (CommonUtils.isNetworkConnected(ch.context)) {
				String[] keys;

				if (preferenceKeys.contains("^")) {
					// split takes a regular expression, so the caret is escaped; a list with no
					// caret becomes a one-element array.
					keys = preferenceKeys.split("\\^");
				} else {
					keys = new String[] { preferenceKeys };
				}

				// Each key is uploaded on its own; a failure for one leaves that key listed and
				// moves on to the next.
				for (int i = 0; i < keys.length; i++) {
					String key = keys[i];
					String crashLog = PrefUtil.getString(ch.context, key);

					// Empty entries in the list are skipped without a request.
					if (TextUtils.isEmpty(key)) {
						AppLog.logInfo("Wind", "upload crash info jump once", "not validate key");
						continue;
					}

					try {
						Map<String, String> parameters = new HashMap<String, String>();

						// userId
						String userId = UserInfo.getUserId(ch.context);
						parameters.put("userid", userId);

						// nickname
						String nickname = "";
						// For a logged-in user a missing UserInfo gives an empty nickname.
						if (userId.length() == 0) { // 用户未登陆
							nickname = "";
						} else {
							UserInfo userInfo = UserInfoDb.loadUserInfo(ch.context, userId);
							nickname = userInfo == null ? "" : userInfo.getNickname();
						}
						parameters.put("nickname", nickname);

						// useType(1：开发版; 2:发布版;)
						String useType = AppConfig.DEBUG ? "1" : "2";
						parameters.put("use_type", useType);

						// equipmentId(设备型号)
						parameters.put("equipment_id", ch.getDeviceModel());

						// osType(操作系统类型)
						parameters.put("os_type", ch.getOsType());

						// osVersion(系统版本)
						parameters.put("os_version", ch.getOsVersion());

						// appVersion(APP版本)
						String appVerison = ch.getAppVersion();
						parameters.put("app_version", appVerison);

						// phoneNumber(手机号)
						parameters.put("mobile_phone_numbers", ch.getPhoneNumber());

						// imei(手机的IMEI号)
						parameters.put("imei", ch.getImei());

						// mac(mac)
						parameters.put("mac", ch.getMac());

						// did(did)
						parameters.put("did", ch.getDid());

						// networktype
						final String networktype = ch.context == null ? "" : DeviceInfo.getNetworkOperator(ch.context);
						// Sends an empty network type when no context is set.
						parameters.put("network_type", networktype);

						// deviceIp(设备ip)
						parameters.put("device_ip", ch.getDeviceIp());

						// crashLog
						JSONObject crashJSONObject = new JSONObject();
						// The report goes inside a JSON object under "crash_info", headed by its
						// key; the JSON text, prefixed by three newlines, is sent as the log_url
						// parameter.
						crashJSONObject.put("crash_info", "\n" + "crash_info = " + key + "\n" + crashLog);

						parameters.put("log_url", "\n" + "\n" + "\n" + crashJSONObject.toString());

						String url = RequestUtils.buildUrl(800, 804);
						String response = HttpClient.post(url, parameters, null);
						AppLog.logInfo("Wind", "build crash file relationship 804", response);

						// Success is recognised only when the response text contains the literal
						// fragment with status 0 and id 804; any other response leaves the report
						// stored.
						if (!TextUtils.isEmpty(response)
							&& response.contains("{\"status\":0,\"id\":804,")) { // 删除
							// Clears the report by storing an empty string rather than removing
							// the key.
							PrefUtil.putString(ch.context, key, "");

							String values = "";
							String beforePreferenceKeys = PrefUtil.getString(ch.context, ch.preferenceKeysName);
							// Works on the list re-read from preferences, so keys saved in the
							// meantime are kept. For "A^B^C", removing B matches "B^" and leaves
							// "A^C"; removing C from "A^C" matches "^C" and leaves "A"; a lone "A"
							// becomes "". replace drops every occurrence, so duplicate keys go
							// together.
							if (beforePreferenceKeys.contains(key + "^")) {
								values = beforePreferenceKeys.replace(key + "^", "");
							} else if (beforePreferenceKeys.contains("^" + key)) {
								values = beforePreferenceKeys.replace("^" + key, "");
							} else {
								values = beforePreferenceKeys.replace(key, "");
							}
							PrefUtil.putString(ch.context, ch.preferenceKeysName, values);

							AppLog.logInfo("Wind", "upload crash info 804", "success");
						} else {
							AppLog.logInfo("Wind", "upload crash info", "failure");
						}
					} catch (Exception e) {
						e.printStackTrace();
						AppLog.logInfo("Wind", "upload crash info error", "faile to upload crash info");
					}
				}
			}
		}

		AppLog.logInfo("Wind", "upload crash info finish loop", "change isProcessing");
		// Cleared on every path, including when the list is empty or there is no network, so the
		// wait in uncaughtException always ends early once this runs.
		ch.isProcessing = false;
	}

}
