/*
 * Static Android helpers for screen and status-bar sizes, dp conversion, soft keyboard control,
 * network and device details, MD5 hashing and random IDs, string checks, and Chinese-language date
 * and relative-time text. The methods keep no shared state and can be called in any order. A few
 * build on one another: generateId hashes through md5, prepareForDialog delegates to
 * hideSoftInput(Activity), and getTimeAgoDetailed falls back to daysBetween for spans across
 * months or years. Several methods catch their own exceptions and return a fallback value such as
 * 0, "na", null or an empty string, so callers should check for those values.
 */
package com.oblalio.library.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CommonUtils {
	
	/**
	 * get screen width
	 * @param activity
	 * @return width in pixels, 0 if it could not be read
	 */
	public static int getScreenWidth(Activity activity) {
		int width = 0;
		// A null or finishing Activity returns 0 without touching its window manager.
		if(activity == null || activity.isFinishing()) {
			return width;
		}
		// Below API 13 the older Display.getWidth is used. Otherwise Display.getSize is looked up
		// and invoked through reflection, so the class never links to that method directly. Any
		// reflection failure is printed and width stays 0.
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			width = activity.getWindowManager().getDefaultDisplay().getWidth();
		} else {
			try {
				Point point = new Point();
				Display display = activity.getWindowManager().getDefaultDisplay();
				Method getSize = display.getClass().getDeclaredMethod("getSize", Point.class);
				getSize.invoke(display, point);
				width = point.x;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return width;
	}
	
	/**
	 * get screen height
	 * @param activity
	 * @return height in pixels, 0 if it could not be read
	 */
	public static int getScreenHeight(Activity activity) {
		int height = 0;
		if(activity == null || activity.isFinishing()) {
			return height;
		}
		// Uses the same API-level split and reflective getSize call as getScreenWidth, but reads
		// point.y instead of point.x.
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			height = activity.getWindowManager().getDefaultDisplay().getHeight();
		} else {
			try {
				Point point = new Point();
				Display display = activity.getWindowManager().getDefaultDisplay();
				Method getSize = display.getClass().getDeclaredMethod("getSize", Point.class);
				getSize.invoke(display, point);
				height = point.y;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return height;
	}
	
	/**
	 * get status bar height
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		try {
			// Reads the integer resource id from the platform's internal status_bar_height dimen
			// field through reflection, then turns it into pixels with the caller's resources. If
			// the class or field is missing, or the context is null, the exception is caught and
			// the method returns 0.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
	        result = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static void vibrate(Context context) {
		if (context != null) {
			Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if(vib != null) {
				// The pattern waits 100 ms and then vibrates for 200 ms. A repeat index of -1
				// plays it once without looping.
				long [] pattern = {100, 200}; // one time
				vib.vibrate(pattern, -1);
			}
		}
	}
	
	/**
	 * back to the system home screen
	 * @param context
	 */
	public static void goHome(Context context) {
		// Sends the home-category MAIN intent, which brings the launcher to the front and leaves
		// the calling app in the background.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		context.startActivity(intent);
	}
	
	public static int dpToPx(Context context, float dp) {
		if(context == null) return 0;
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results half up. For example, 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5, while 10 dp gives 15.5, which truncates to 15.
		return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * MD5 of a random number followed by a random UUID
	 */
	public static String generateId() {
		// The random double's text and a random UUID are concatenated before hashing, so the ID is
		// the 32-character lowercase hex string from md5.
		return md5(Math.random() + UUID.randomUUID().toString());
	}
	
	/**
	 * doubles single quotes; null is treated as ""
	 */
	public static String escapeSql(String target) {
		if (target == null) {
			target = "";
		}
		// The regex "'" matches a literal quote, so O'Brien becomes O''Brien, ready to sit inside
		// a single-quoted SQL literal.
		return target.replaceAll("'", "''");
	}
	
	public static String md5(String target) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(target.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}
		// The digest is taken over the UTF-8 bytes of target.
		byte[] md5Array = md5.digest();
		StringBuffer md5Buffer = new StringBuffer();
		for(int i = 0; i < md5Array.length; i++) {
			// Each byte is masked to 0–255 before conversion to hex. Values below 16 get a leading
			// zero (0x0A becomes "0a"), so the 16-byte MD5 digest always yields 32 characters.
			if(Integer.toHexString(0xFF & md5Array[i]).length() == 1){
				md5Buffer.append("0").append(Integer.toHexString(0xFF & md5Array[i]));
			} else {
				md5Buffer.append(Integer.toHexString(0xFF & md5Array[i]));
			}
		}
		return md5Buffer.toString();
	}
	
	/**
	 * detect the network connection
	 * @param context
	 * @return true-has connection, else-no
	 */
	public static Boolean isNetworkConnected(Context context) {
		if (context == null) return false;
    	Boolean networkAvailable = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivityManager != null) {
			// Returns true at the first network that reports both isConnected and the CONNECTED
			// state. A missing manager, or no such network, returns false. The return type is the
			// boxed Boolean.
			NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
			for (NetworkInfo ni : infos) {
				if (ni != null) {
					if (ni.isConnected()) {
						if(ni.getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		}
		return networkAvailable;
	}
	
	public static boolean isNumeric(String str) {  
        if(TextUtils.isEmpty(str)) return false;
        // matches() requires the whole string to be ASCII digits. The empty check above is needed
        // because [0-9]* would also match "". Signs and decimal points fail, so "-1" and "1.5"
        // both return false.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();   
	}
	
	public static boolean containsChinese(String contents) {
		if (contents == null) {
			contents = "";
		}
		contents = contents.trim();
		// The range U+4E00–U+9FBF covers the CJK Unified Ideographs block. find() returns true if
		// even one such character appears anywhere. A null input is treated as empty and returns
		// false.
		Pattern patternZh = Pattern.compile("[\\u4E00-\\u9FBF]+");
		Matcher matcherZh = patternZh.matcher(contents);
		if(matcherZh.find()){
			return true;
		}
		return false;
	}
	
	public static String getMacAddress2(Context context) {
		String macAddress = "";
		InputStreamReader p = null;
		LineNumberReader input = null;
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// The Wi-Fi info's MAC address is tried first. Only when it is empty does the method
			// run a shell cat of the wlan0 address file and keep the first line, trimmed. If both
			// sources are empty, the result is "na". Only IOException is caught here.
			macAddress = info.getMacAddress();
			if (TextUtils.isEmpty(macAddress)) {
				Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
				p = new InputStreamReader(pp.getInputStream());
				input = new LineNumberReader(p);
				String line; 
				while((line = input.readLine()) != null) {
					macAddress = line.trim();
					break;
				}
			}
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			if (p != null) {
				try {
					p.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return TextUtils.isEmpty(macAddress) ? "na" : macAddress;
	}

	
	@SuppressLint("DefaultLocale")
	public static String getDeviceModel() {
		// Removes spaces from Build.MODEL and lowercases it, so "Model X 2" becomes "modelx2".
		return Build.MODEL.replaceAll(" ", "").toLowerCase();  
	}
	
	public static String getNetworkType(Context context) {
		// The result codes are "1" for Wi-Fi, "2" for mobile, "3" when there is no active network,
		// and "na" when the active network is of any other type.
		String type = "na";
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);      
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			if(info.getType() == ConnectivityManager.TYPE_WIFI) {
				type = "1";
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				type = "2";
			}
		} else {
			type = "3";
		}
		return type;
	}
	
	public static void hideSoftInput(Activity activity) {
		// peekDecorView returns null when the window's decor has not been created yet. A null
		// window token means the view is not attached. In either case there is nothing to hide, so
		// the method does nothing.
		View view = activity.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if(view.getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}
	
	public static void hideSoftInput(Context context, View focusView) {  
		final InputMethodManager inputmanger = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This overload has no null checks. It hides whatever keyboard belongs to the window that
		// focusView is attached to.
		inputmanger.hideSoftInputFromWindow(focusView.getWindowToken(), 0);  		
    }
	
	public static void showSoftInput2(Context context, View focusView) {  
		// The view is made focusable and focused before showSoftInput is called, so that the input
		// method has a focused view to attach to.
		focusView.setFocusable(true);   
		focusView.setFocusableInTouchMode(true);   
		focusView.requestFocus(); 
		final InputMethodManager inputmanger = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);  
		inputmanger.showSoftInput(focusView, 0);   
    }
	
	/**
	 * Height of the title bar: the top of the window's content below the status bar, 0 before
	 * the first layout.
	 */
	public static int getTitleBarHeight(Activity activity) {
		android.graphics.Rect frame = new android.graphics.Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int contentTop = activity.getWindow().findViewById(android.view.Window.ID_ANDROID_CONTENT).getTop();
		// Subtracts the visible frame's top, which is the bottom of the status bar, from the top
		// of the content view. For example, a content top of 120 and a frame top of 63 give 57.
		// The result is clamped so it never goes below 0.
		return Math.max(0, contentTop - frame.top);
	}

	/**
	 * Closes the soft keyboard of an Activity before a dialog shows.
	 */
	public static void prepareForDialog(Context context) {
		// Contexts that are not Activities are ignored, because only an Activity exposes the
		// window that hideSoftInput(Activity) needs.
		if (context instanceof Activity) {
			hideSoftInput((Activity) context);
		}
	}

	public static boolean isSoftInputActive(Context context) {
		final InputMethodManager inputmanger = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive() with no arguments reports whether any view in this process is active in the
		// input method. That is not exactly the same as the keyboard being visible.
		return inputmanger.isActive();
	}
	
	public static String formatDateTime(long tamp) {
		StringBuilder dateTimeStr = new StringBuilder();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(tamp);
		int year = calendar.get(Calendar.YEAR);
		int month =  calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		// Builds year年month月day日 hour:minute in the default time zone. The month is made 1-based,
		// the hour is not padded, and the minute is padded to two digits, so minute 7 prints as
		// ":07".
		dateTimeStr.append(year).append("年").append(month).append("月").append(day).append("日 ").append(hour).append(":").append(minute<10 ? "0"+minute : minute);
		return dateTimeStr.toString();
	}
	
	public static String getTimeAgo(long targetTamp, long currentTamp) {
		// 1分钟内“刚刚”；然后“X分钟前”、“X小时前”、“X天前”、“X月前”、“X年前”
		if (0 == targetTamp) {
			return null;
		}
		String timeStr = "";
		try {
			Calendar targetCalendar = Calendar.getInstance();
			Calendar currentCalendar = Calendar.getInstance();
			targetCalendar.setTimeInMillis(targetTamp);
			currentCalendar.setTimeInMillis(currentTamp);
			// Works on the absolute difference in whole seconds, so a future target reads the same
			// as a past one. A month is counted as 30 days and a year as 366 days. For example,
			// 7,500 s gives 7500/3600 = 2 小时前, and 40 days gives 3,456,000/2,592,000 = 1 月前.
			long distance = Math.abs(currentTamp-targetTamp) / 1000;
			
			if (distance < 60l) {
				timeStr = "刚刚";
			} else if(distance < 3600l) {
				timeStr = distance/60 + "分钟前";
			} else if (distance >= 3600l && distance < 86400l){
				timeStr = distance/3600 + "小时前";
			} else if (distance >= 86400l && distance < 30*86400l) {
				timeStr = distance/86400 + "天前";
			} else if (distance >= 30*86400l && distance < 366*86400l) {
				timeStr = distance/(30*86400) + "月前";
			} else {
				timeStr = distance/(366*86400) + "年前";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeStr;
	}
	
	/**
	 * 相对时间描述：“X秒前”、“X分钟前”、“X小时前”或“X天前”
	 * @param targetTamp
	 * @param currentTamp
	 * @return 时间描述，targetTamp为0时返回null
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTimeAgoDetailed(long targetTamp, long currentTamp) {
		if (0 == targetTamp) {
			return null;
		}
		String timeStr = "";
		try {
			SimpleDateFormat formatDD = new SimpleDateFormat("dd");
			Calendar targetCalendar = Calendar.getInstance();
			Calendar currentCalendar = Calendar.getInstance();
			targetCalendar.setTimeInMillis(targetTamp);
			currentCalendar.setTimeInMillis(currentTamp);
			int targetYear = targetCalendar.get(Calendar.YEAR);
			int targetMonth =  targetCalendar.get(Calendar.MONTH) + 1;
			int targetDay = targetCalendar.get(Calendar.DAY_OF_MONTH);
			int targetHour = targetCalendar.get(Calendar.HOUR_OF_DAY);
			int targetMinute = targetCalendar.get(Calendar.MINUTE);
			int targetSecond = targetCalendar.get(Calendar.SECOND);
			int currentYear = currentCalendar.get(Calendar.YEAR);
			int currentMonth =  currentCalendar.get(Calendar.MONTH) + 1;
			int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
			int currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY);
			int currentMinute = currentCalendar.get(Calendar.MINUTE);
			int currentSecond = currentCalendar.get(Calendar.SECOND);
			// The branches compare calendar fields rather than raw milliseconds. Within the same
			// hour, the gap is measured in seconds past the hour. Within the same day, it is
			// measured in seconds since midnight: up to 60 reads as seconds, under an hour as
			// minutes, and anything longer as whole hours.
			if (targetYear == currentYear && targetMonth == currentMonth) {//在当月内
				if (targetDay == currentDay) {//在当天内
					if (targetHour == currentHour) {//在当前小时内
						int distance = Math.abs((currentMinute*60+currentSecond) - (targetMinute*60+targetSecond));
						if (distance <= 60) {
							timeStr  = String.valueOf(distance) + "秒前";
						} else {
							timeStr = String.valueOf(distance / 60 == 0 ? 1 : distance / 60) + "分钟前";
						}
					} else if (targetHour != currentHour) {//不在当前小时内
						int distance = Math.abs((currentHour*60+currentMinute)*60+currentSecond - (targetHour*60+targetMinute)*60-targetSecond);
						if (distance <= 60) {
							timeStr  = String.valueOf(distance) + "秒前";
						} else if (distance > 30 && distance < 60*60) {
							timeStr = String.valueOf(distance / 60 == 0 ? 1 : distance / 60) + "分钟前";
						} else {
							timeStr = String.valueOf(distance / 60 / 60) + "小时前";
						}
					}
				} else if (targetDay + 1 == currentDay) {//在下一天内  大约24个小时
					// Adding 24 to the current hour handles a span that crosses midnight. For
					// example, a target at 23:50:00 and a current time of 00:10:00 give 87,000 −
					// 85,800 = 1,200 s, which reads 20 分钟前. Gaps of 10 hours or more fall through
					// to a plain day count.
					int distance = Math.abs(((currentHour+24)*60+currentMinute)*60+currentSecond - (targetHour*60+targetMinute)*60-targetSecond);
					if (distance <= 60) {
						timeStr  = String.valueOf(distance) + "秒前";
					} else if (distance > 30 && distance < 60*60) {
						timeStr = String.valueOf(distance / 60 == 0 ? 1 : distance / 60) + "分钟前";
					} else if (distance >= 60*60 && distance < 60*60*10) {
						timeStr = String.valueOf(distance / 60 / 60) + "小时前";
					} else {
						timeStr = String.valueOf(currentDay-targetDay) + "天前";
					}
				} else {
					timeStr = String.valueOf(currentDay-targetDay) + "天前";
				}
			} else if (targetYear == currentYear && targetMonth != currentMonth) {//不在当月内
				// Moves targetCalendar to the last day of its own month. This must stay after the
				// target fields are read above, because it changes the calendar's day.
				targetCalendar.set(Calendar.DAY_OF_MONTH, targetCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
				String lastDay = formatDD.format(targetCalendar.getTime());
				// The last day of a month is always 28 to 31, so the two-digit "dd" text compares
				// equal to String.valueOf(targetDay). The branch catches a target on a month's
				// last day viewed on day 1 of the next month, and reuses the cross-midnight
				// arithmetic.
				if (targetMonth + 1 == currentMonth && String.valueOf(targetDay).equals(lastDay) && currentDay == 1) {
					int distance = Math.abs(((currentHour+24)*60+currentMinute)*60+currentSecond - (targetHour*60+targetMinute)*60-targetSecond);
					if (distance <= 60) {
						timeStr  = String.valueOf(distance) + "秒前";
					} else if (distance > 30 && distance < 60*60) {
						timeStr = String.valueOf(distance / 60 == 0 ? 1 : distance / 60) + "分钟前";
					} else if (distance >= 60*60 && distance < 60*60*10) {
						timeStr = String.valueOf(distance / 60 / 60) + "小时前";
					} else {
						String targetTime = targetYear+"-"+targetMonth+"-"+targetDay+" 00:00";
						String currentTime = currentYear+"-"+currentMonth+"-"+currentDay+" 00:00";
						timeStr = String.valueOf(daysBetween(targetTime, currentTime)) + "天前";
					}
				} else {
					// Every other span across months or years is counted in whole days by
					// daysBetween, using timestamps with minute precision.
					String targetTime = targetYear+"-"+targetMonth+"-"+targetDay+" "+targetHour+":"+(targetMinute<10 ? "0"+targetMinute : targetMinute);
					String currentTime = currentYear+"-"+currentMonth+"-"+currentDay+" "+currentHour+":"+(currentMinute<10 ? "0"+currentMinute : currentMinute);
					timeStr = String.valueOf(daysBetween(targetTime, currentTime)) + "天前";
				}
			} else {
				String targetTime = targetYear+"-"+targetMonth+"-"+targetDay+" "+targetHour+":"+(targetMinute<10 ? "0"+targetMinute : targetMinute);
				String currentTime = currentYear+"-"+currentMonth+"-"+currentDay+" "+currentHour+":"+(currentMinute<10 ? "0"+currentMinute : currentMinute);
				timeStr = String.valueOf(daysBetween(targetTime, currentTime)) + "天前";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeStr;
	}
	
	private static int daysBetween(String date1, String date2) {
		int days = 1;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = sdf.parse(date1);
			Date mydate = sdf.parse(date2);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			long time1 = cal.getTimeInMillis();
			cal.setTime(mydate);
			long time2 = cal.getTimeInMillis();
			// The difference in milliseconds is divided by one day and truncated toward zero, so a
			// 47-hour gap gives 1. The "yyyy-MM-dd HH:mm" pattern parses the unpadded months and
			// hours built by the caller. If parsing fails, the method returns its initial value of
			// 1.
			long between_days = ( time2 - time1 ) / ( 1000 * 3600 * 24 );
			days = Integer.parseInt(String.valueOf(between_days));
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return days;
	}
	
	/**
	 * get current system time
	 * @return 0:year; 1:month; 2:day; 3:hour; 4:minute
	 */
	public static String[] getCurrentDateParts() {
		// Each slot starts as "0" and keeps that value if reading the calendar throws. The filled
		// values have no zero padding, and the month is 1-based.
		String[] times = new String[] {"0", "0", "0", "0", "0"};//year/month/day/hour/minute
		try {
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			times[0] = year + "";
			times[1] = month + "";
			times[2] = day + "";
			times[3] = hour + "";
			times[4] = minute + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return times;
	}

	/**
	 * text to clipboard
	 */
	public static void copyToClipboard(Context context, String label) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
		// Replaces the clipboard contents with label as plain text, using the text-package
		// ClipboardManager.
		cmb.setText(label);
	}
	
	/**
	 * format number with thousands separators, "0" if not positive
	 */
	public static String formatNumber(int number) {
		String numStr = "0";
		if (number > 0) {
			try {
				// Groups digits by thousands in the default locale, so 1234567 becomes "1,234,567"
				// where the locale uses commas. Zero and negative numbers skip formatting and
				// return "0".
				numStr = new DecimalFormat("#,###").format(number);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return numStr;
	}
	
	/**
	 * 获取屏幕密度dpi
	 * @param context
	 */
	public static int getDensityDpi(Context context) {
	    DisplayMetrics metrics = new DisplayMetrics();
	    // Returns the density in dots per inch from the context's resources. A value of 160
	    // corresponds to the density of 1.0 that dpToPx scales by.
	    return context.getResources().getDisplayMetrics().densityDpi;
	}
	
	public static String getBuildIncrementalVersion() {
		String result = null;
		int pvc = 1024;
		BufferedReader reader = null;
		try {
			// Runs the getprop shell command for the incremental build property and reads the
			// first line of its output through a 1024-character buffer. The result is null if that
			// output is empty or if an IOException occurs.
			Process process = Runtime.getRuntime().exec("getprop " + "ro.build.version.incremental");
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()), pvc);
			result = reader.readLine();
			reader.close();
		} catch (IOException e) {
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}
	
}
