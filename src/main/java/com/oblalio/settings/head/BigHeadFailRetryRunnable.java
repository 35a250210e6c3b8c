/*
 * Runs on the UI thread when the big-head server reply cannot be read, and uploads again while
 * bigRetryCount stays at 3 or below.
 */
package com.oblalio.settings.head;

final class BigHeadFailRetryRunnable implements Runnable {
	
	final BigHeadUploadCallback callback;
	
	BigHeadFailRetryRunnable(BigHeadUploadCallback callback2) {
		callback=callback2;
	}
	
	public final void run() {
		callback.activity.bigRetryCount++;
		// Past three retries, the counter and progress go back to zero before the error shows.
		if (callback.activity.bigRetryCount > 3) {
			callback.activity.bigRetryCount = 0;
			callback.activity.progressPercent = 0;
			callback.activity.showUploadError();
		} else{
			callback.activity.uploadBigHead();
		}
	}
}
