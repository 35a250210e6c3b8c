/*
 * Finishes its BaseActivity on the finish action. It finishes right away, or 100 ms later through
 * FinishActivityTask when the delayed extra is true. Any other action is ignored.
 */
package com.oblalio.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishActivityReceiver extends BroadcastReceiver {
	
	final BaseActivity activity;
	
	FinishActivityReceiver(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if("com.oblalio.comm.BaseFragmentActivity.ACTION_FINISH_ACTIVITY".equals(intent.getAction())) {
			// A missing extra counts as false, so the finish is immediate.
			if(!intent.getBooleanExtra("com.oblalio.comm.BaseFragmentActivity.ACTION_FINISH_ACTIVITY_DELAYED", false)) {
				activity.finish();
			} else {
				BaseActivity.mHandler.postDelayed(new FinishActivityTask(this), 100l);
			}
		}
	}
	
}
