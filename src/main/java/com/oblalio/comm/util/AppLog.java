/*
 * Static helpers that write debug and info messages to logcat and append timestamped lines to a
 * text file in the log directory; each method does nothing unless AppConfig.DEBUG is set.
 */
package com.oblalio.comm.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.oblalio.comm.AppConfig;
import com.oblalio.library.util.StorageUtils;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 应用程序本地日志
 */
public final class AppLog {

	/**
	 * 调试日志
	 * 
	 * @param tag
	 * @param message
	 */
	public static final void logDebug(String tag, String message) {
		if (AppConfig.DEBUG) {
			Log.d(tag, message);
		}
	}

	/**
	 * 情报日志
	 * 
	 * @param tag
	 * @param title
	 * @param message
	 */
	public static void logInfo(String tag, String title, String message) {
		if (AppConfig.DEBUG) {
			Log.i(tag, "=====[" + title + "]=====" + message);
		}
	}

	/**
	 * 本地日志输出
	 * 
	 * @param logMessage
	 * @param fileName
	 */
	@SuppressLint("SimpleDateFormat")
	public static final void writeLogFile(String logMessage, String fileName) {
		if (AppConfig.DEBUG) {
			try {

				// Opens in append mode, so repeated calls add lines to one file; a null or empty
				// fileName falls back to "logcat", and the name is joined directly to the
				// directory string, so "net" becomes that directory string followed by "net.txt".
				FileWriter out = new FileWriter(StorageUtils.getLogDirectory() + (TextUtils.isEmpty(fileName)
					? "logcat" : fileName) + ".txt", true);
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				out.write("[ " + simpleDateFormat.format(new Date()) + " ] " + logMessage + "\r\n");
				out.flush();
				out.close();
			} catch (IOException e) {}
		}
	}
}
