/*
 * Applies upload events to UpdateHeadActivity through a weak reference, dropping messages once the
 * activity is gone. Message 7 shows arg1 as progress, 2 shows 100% and finishes, and 3 finishes
 * with headChanged set.
 */
package com.oblalio.settings.head;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class UpdateHeadHandler extends Handler {
	public UpdateHeadHandler(Activity activity) {
		ref=new WeakReference(activity);
	}

	private final WeakReference ref;


	public final void handleMessage(Message msg) {
		final UpdateHeadActivity activity=(UpdateHeadActivity)ref.get();

		if(activity!=null){
			// Every message clears headChanged first, so only message 3 returns flag 1.
			activity.headChanged = false;

			if (7 == msg.what) {
				activity.updateProgress(msg.arg1);
			} else if (2 == msg.what) {
				activity.updateProgress(100);

				activity.runOnUiThread(new FinishWithResultRunnable(activity));

			} else if (3 == msg.what) {
				((UpdateHeadActivity)ref.get()).headChanged  = true;
				activity.runOnUiThread(new FinishWithResultRunnable(activity));
			}
		}
	}

}
