/*
 * Runs 10 seconds after a single-upload progress report and restarts the upload when it looks
 * stalled.
 */
package com.oblalio.settings.head;

import android.util.Log;

final class UploadProgressCheckRunnable implements Runnable {
	
final SmallHeadSingleUploadCallback callback;
	
	UploadProgressCheckRunnable(SmallHeadSingleUploadCallback callback2) {
		callback=callback2;
	}
	
	public final void run() {
		
		Log.d("c_user_head_dialog", "upload_crop_small_head_to_svr_single 检查上传进度 lasttime:" + callback.activity.lastProgress
				+ ", current: " + callback.activity.progressPercent + ", is_success_small: " + callback.activity.smallUploadSucceeded);
		
		// Stalled means the percent shown still equals the last one reported, is below 100, and no
		// success has arrived; for example, lastProgress 30 with progressPercent 30 triggers a
		// retry.
		if ((callback.activity.progressPercent != 100) && (callback.activity.lastProgress == callback.activity.progressPercent) && !callback.activity.smallUploadSucceeded) {
			// Clearing the handler drops the other pending checks and progress messages before the
			// retry.
			callback.activity.handler.removeCallbacksAndMessages(null);
			
			callback.activity.runOnUiThread(new UploadStallRetryRunnable(this));
		} else{
			callback.activity.handler.removeCallbacks(this);
		}
	}
}
