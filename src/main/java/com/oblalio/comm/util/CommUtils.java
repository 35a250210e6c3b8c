/*
 * Assorted static helpers used across screens: a stored earpiece-playback preference, screen size,
 * status bar tinting through SystemBarTintManager, drawable loading by API level, image
 * memory-cache lookup, network checks, parallel AsyncTask launch and small conversions. The
 * methods share no state of their own beyond preferences and the AppConfig flags they read; the
 * status bar helpers work by changing the padding of the activity's content view.
 */
package com.oblalio.comm.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.BaseActivity;
import com.oblalio.group.dd.R;
import com.oblalio.library.callback.ResultCallback;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.view.ToastDialogs;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint({ "SimpleDateFormat", "NewApi" })
public final class CommUtils {

	private final static AtomicInteger sequence = new AtomicInteger(1);

	public static boolean enabled = false;

	private final static String shortcutFlagKey = "ini_shortcut_flag_" + AppConfig.APP_NAME;

	/**
	 * 通话时是否使用听筒模式
	 */
	public static boolean isEarpiecePlayerVoice(Context context) {
		// The preference holds "1" when enabled and an empty string otherwise, so a missing or any
		// other value reads as false.
		return "1".equals(PrefUtil.getString(context, "is_earpiece_player_voice"));
	}

	/**
	 * 设置通话时的模式
	 */
	public static void setEarpiecePlayerVoice(Context context, boolean isUseEarpiecePlayer) {
		if (isUseEarpiecePlayer) {
			PrefUtil.putString(context, "is_earpiece_player_voice", "1");
		} else {
			// Stores an empty string rather than removing the key; isEarpiecePlayerVoice treats
			// anything but "1" as off.
			PrefUtil.putString(context, "is_earpiece_player_voice", "");
		}
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		// The freshly created DisplayMetrics is replaced by the resources' own instance; the
		// result is in pixels.
		dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * @param url
	 * @param callback
	 */
	public static void uploadFile(String url, ResultCallback callback) {
		// Passes null and false for the two middle arguments; the outcome reaches the caller only
		// through the callback.
		HttpHelper.upload(url, null, false, callback);
	}

	/**
	 * 设置TintStatusbar
	 * 
	 * @param activity
	 * @param black
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static void setStatusBarTint(Activity activity, boolean black) {
		if (AppConfig.TINT_STATUSBAR) {
			int status = activity.getWindow().getAttributes().flags;
			// Windows with FLAG_FULLSCREEN are left untouched, since they show no status bar to
			// tint.
			boolean fullscreen = (status & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !fullscreen) {
				// Translucent status lets the content draw under the status bar, which is why the
				// padding below is set from the bar insets.
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				SystemBarTintManager helper = new SystemBarTintManager(activity);
				helper.setStatusBarTintEnabled(true);
				helper.setStatusBarTintColor(activity.getResources().getColor(R.color.transparent));
				SystemBarTintManager.SystemBarConfig metrics = helper.getConfig();
				View contentView = activity.findViewById(android.R.id.content);
				// With black true the top padding is 0 so content sits under the bar; otherwise
				// the top padding equals the status bar inset, and the right and bottom insets
				// keep content clear of the navigation bar.
				contentView.setPadding(0, black ? 0 : metrics.getPixelInsetTop(false), metrics.getPixelInsetRight(),
					metrics.getPixelInsetBottom());
				// Records the tint on a static BaseActivity field, which is shared by every
				// activity in the process.
				BaseActivity.isTintStatusbar = true;
			}
		}
	}

	public static void setTranslucentStatusBar(Activity activity) {
		CommUtils.applyStatusBarColor(activity, R.color.color_33000000);
	}

	public static void setBlackStatusBar(Activity activity) {
		CommUtils.applyStatusBarColor(activity, R.color.black);
	}

	// Unlike setStatusBarTint, this adds no translucent flag, skips the fullscreen check and
	// resets all content padding to zero; color is a color resource id, not a color value.
	private static void applyStatusBarColor(Activity activity, int color) {
		if (AppConfig.TINT_STATUSBAR && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			SystemBarTintManager helper = new SystemBarTintManager(activity);
			helper.setStatusBarTintEnabled(true);
			helper.setStatusBarTintColor(activity.getResources().getColor(color));
			View contentView = activity.findViewById(android.R.id.content);
			contentView.setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * 根据不同版本获取背景Drawable
	 * 
	 * @return
	 */
	@SuppressLint("NewApi")
	public static Drawable getDrawableCompat(Context context, int id) {
		// Lollipop and later resolve the drawable against the context's theme; older releases use
		// the overload without a theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return context.getResources().getDrawable(id, context.getTheme());
		}

		return context.getResources().getDrawable(id);
	}

	public static boolean hasCachedUri(String splitCacheUri) {
		MemoryCache cache = ImageLoader.getInstance().getMemoryCache();
		List<String> list = new ArrayList<String>();
		// Collects every memory-cache key that begins with the given prefix, so the result is true
		// as soon as one key matches; for example the prefix "abc" matches "abc_1" but not "xabc".
		for (String key : cache.keys()) {
			if (key.startsWith(splitCacheUri)) {
				list.add(key);
			}
		}

		if (list.size() > 0) {
			for (String key : list) {
				if (key.startsWith(splitCacheUri)) {
					AppLog2.info("hasCachedSingleUri: " + splitCacheUri);
					return true;
				}
			}
		}

		AppLog2.info("no CachedSingleUri: " + splitCacheUri);
		return false;
	}
	
	public static boolean isStatusBarTintSupported() {
		return AppConfig.TINT_STATUSBAR && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * 检测网络是否连接
	 * 
	 * @param act
	 * @return true 是连接正常 flase boolean
	 */
	public static boolean checkNetworkAvailable(Context act) {
		// A null context returns false without a toast; a disconnected network shows the
		// no-network toast and also returns false.
		boolean result = false;

		if (null != act) {
			result = CommonUtils.isNetworkConnected(act);

			if (!result) {
				ToastDialogs.showToast(act, act.getString(R.string.comm_error_no_network));
			}
		}

		return result;
	}

	/**
	 * 检测网络是否连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives null, which counts as disconnected; otherwise a network that is
		// still connecting also counts, provided it is available.
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo == null) {
			return false;
		}

		return networkInfo.isConnectedOrConnecting() && networkInfo.isAvailable();
	}

	public static AsyncTask executeTask(AsyncTask task, Object... params) {
		if (task == null) {
			throw new IllegalArgumentException("task can not be null");
		} else {
			// From Honeycomb on, the task runs on the shared thread pool so several tasks can run
			// in parallel; earlier releases use plain execute. The same task is returned so the
			// caller can keep it for cancellation.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
			} else {
				task.execute(params);
			}

			return task;
		}
	}	
	
	public static List<String> toList(String[] array) {
		// Copies into a new ArrayList so the result can grow, unlike the fixed-size view from
		// Arrays.asList; a null array throws NullPointerException.
		return new ArrayList<String>(Arrays.asList(array));
	}

	public static float clamp01(float value) {
		// Limits the value to 0..1: -0.5 gives 0, 0.3 stays 0.3, 2 gives 1.
		return Math.max(0.0f, Math.min(value, 1.0f));
	}
}
