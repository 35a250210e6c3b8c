/*
 * Runs on the UI thread after a failed big-head upload, and either uploads again or gives up.
 */
package com.oblalio.settings.head;

final class BigHeadDoneRetryRunnable implements Runnable {
	
	final BigHeadUploadCallback callback;
	
	BigHeadDoneRetryRunnable(BigHeadUploadCallback callback2) {
		callback=callback2;
	}
	
	public final void run() {
		callback.activity.bigRetryCount += 1;
		// A count of 4 ends the retries, so at most three retries follow the first attempt.
		if (callback.activity.bigRetryCount > 3) {
			callback.activity.bigRetryCount = 0;
			callback.activity.progressPercent = 0;
			callback.activity.showUploadError();
		} else{
			callback.activity.uploadBigHead();
		}
	}
}
