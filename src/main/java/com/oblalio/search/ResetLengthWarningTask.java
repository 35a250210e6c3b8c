/*
 * Runnable posted after the over-length toast; it sets lengthWarningShown back to true so the
 * toast may appear again.
 */
package com.oblalio.search;

/**
 * 重置长度警告任务
 */
 final class ResetLengthWarningTask implements Runnable {
	final KeywordTextWatcher watcher;

	 ResetLengthWarningTask(KeywordTextWatcher watcher) {
		 this.watcher = watcher;
	 }

	 @Override
	 public final void run() {
		 watcher.activity.lengthWarningShown = true;
	 }
}
