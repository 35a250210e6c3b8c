/*
 * Uploads the "^"-joined crash report keys it was given, on a background thread.
 */
package com.oblalio.comm.util;

/**
 * 上传已保存的崩溃日志
 */
final class CrashUploadRunnable implements Runnable {

	CrashUploadRunnable(CrashHandler ch, String crashLog) {
		crashHandler = ch;
		this.crashLog = crashLog;
	}

	final CrashHandler crashHandler;
	private final String crashLog;

	@Override
	public final void run() {
		CrashHandler.uploadCrashLogs(crashHandler, crashLog);
	}

}
