/*
 * Runs one crash through building, saving and uploading in that order; the upload receives the
 * full pending-key list returned by the save, not only the new report.
 */
package com.oblalio.comm.util;

/**
 * 拼装、保存并上传崩溃日志
 */
final class CrashReportRunnable implements Runnable {

	CrashReportRunnable(CrashHandler ch, Throwable ex) {
		crashHandler = ch;
		throwable = ex;
	}

	final CrashHandler crashHandler;
	private final Throwable throwable;

	@Override
	public final void run() {
		String crashlog = CrashHandler.buildCrashReport(crashHandler, throwable); // 拼装报告

		String preferenceKeys = crashHandler.saveCrashLog(crashlog); // 保存日志文件

		CrashHandler.uploadCrashLogs(crashHandler, preferenceKeys); // 上传日志文件
	}

}
