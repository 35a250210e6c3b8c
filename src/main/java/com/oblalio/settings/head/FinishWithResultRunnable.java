/*
 * Ends UpdateHeadActivity with result code 10, returning both head URLs and flag 1 when
 * headChanged is set, else flag 0.
 */
package com.oblalio.settings.head;

import android.content.Intent;

final class FinishWithResultRunnable implements Runnable {
	final UpdateHeadActivity activity;
	
	FinishWithResultRunnable(UpdateHeadActivity activity1) {
		activity=activity1;
	}
	
	public final void run() {
		Intent intent = new Intent();
		intent.putExtra("head_url_small", activity.smallHeadUrl);
		intent.putExtra("head_url_big", activity.bigHeadUrl);
		if (activity.headChanged) 
			intent.putExtra("flag", 1);
		else {
			intent.putExtra("flag", 0);
		}
		activity.setResult(10, intent);
		// Clears pending handler work, including queued stall checks, before finishing.
		activity.handler.removeCallbacksAndMessages(null);
		activity.finish();
	}
}
