/*
 * Runs on the UI thread after a stalled single upload and restarts the upload by uploadType,
 * giving up with the error after three retries.
 */
package com.oblalio.settings.head;

final class UploadStallRetryRunnable implements Runnable {
	
	final UploadProgressCheckRunnable progressCheck;
	
	UploadStallRetryRunnable(UploadProgressCheckRunnable progressCheck2) {
		progressCheck=progressCheck2;
	}
	
	public final void run() {
		progressCheck.callback.activity.smallRetryCount++;
		// The fourth stall makes the count 4, resets the counter and progress, and shows the
		// error.
		if (progressCheck.callback.activity.smallRetryCount > 3) {
			progressCheck.callback.activity.smallRetryCount = 0;
			progressCheck.callback.activity.progressPercent = 0;
			progressCheck.callback.activity.showUploadError();
		} else {
			progressCheck.callback.activity.sendProgress(0);
			if ("0".equals(progressCheck.callback.activity.uploadType)) 
				progressCheck.callback.activity.uploadHead();
			else if ("1".equals(progressCheck.callback.activity.uploadType)) 
				progressCheck.callback.activity.uploadSingleHead();
		}
	}
}
