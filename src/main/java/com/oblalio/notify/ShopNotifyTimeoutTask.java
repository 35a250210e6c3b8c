package com.oblalio.notify;

import com.oblalio.group.dd.R;
import com.oblalio.view.ToastDialogs;

/**
 * Runs 8 s after a request; when that request is still the latest and has not answered, the list
 * stops waiting and the time-out is shown.
 */
final class ShopNotifyTimeoutTask implements Runnable {
	final ShopNotifyActivity activity;
	/**
	 * Must equal the activity's lastRefreshTime for this task to act; a newer request changes that
	 * value, so this task does nothing.
	 */
	public long startTime;

	ShopNotifyTimeoutTask(ShopNotifyActivity activity, byte flag) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (startTime == activity.lastRefreshTime && activity.loading) {
			activity.loading = false;
			activity.refreshLayout.setRefreshing(false);
			activity.listView.resetLoadingState();
			ToastDialogs.showToast(activity, activity.getString(R.string.comm_error_time_out));
		}
	}
}
