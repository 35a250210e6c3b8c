/*
 * Shows an upload failure on the UI thread and closes UpdateHeadActivity. It clears progress and
 * swaps the progress layout back for the head-setting layout. The toast reports a time-out when
 * the network is up, or no network otherwise.
 */
package com.oblalio.settings.head;

import android.view.View;

import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.view.ToastDialogs;

final class UploadTimeoutRunnable implements Runnable {
	final UpdateHeadActivity activity;
	
	UploadTimeoutRunnable(UpdateHeadActivity activity1) {
		activity=activity1;
	}
	
	public final void run() {
		activity.progressPercent = 0;
		activity.setHeadLayout.setVisibility(View.VISIBLE);
		activity.progressLayout.setVisibility(View.GONE);
		// The network state is read at display time, so the toast tells a slow server apart from a
		// lost connection.
		if(CommonUtils.isNetworkConnected(activity.getApplicationContext())){
			ToastDialogs.showToast(activity.getApplicationContext(), activity.resources.getString(R.string.comm_error_time_out));
		}else{
			ToastDialogs.showToast(activity.getApplicationContext(), activity.resources.getString(R.string.comm_error_no_network));
		}
		activity.finish();
	}

}
