/*
 * Runs on the UI thread after a failed small-head upload, retrying through the uploadType path up
 * to three times before showing the error.
 */
package com.oblalio.settings.head;

final class HeadUploadRetryRunnable implements Runnable {
	
	final HeadUploadCallback callback;
	
	HeadUploadRetryRunnable(HeadUploadCallback callback2) {
		callback=callback2;
	}
	
	public final void run() {
		callback.activity.smallRetryCount += 1;
		if (callback.activity.smallRetryCount > 3) {
			callback.activity.smallRetryCount = 0;
			callback.activity.progressPercent = 0;
			callback.activity.showUploadError();
		} else {
			// Progress goes back to 0 first; an uploadType other than "0" or "1" retries nothing.
			callback.activity.sendProgress(0);
		    if ("0".equals(callback.activity.uploadType)) 
		    	callback.activity.uploadHead();
		    else if ("1".equals(callback.activity.uploadType)) 
		    	callback.activity.uploadSingleHead();
		}
	}
}
