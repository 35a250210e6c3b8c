/*
 * Receives the result of loading game labels. Success replaces the activity's label list, asks the
 * handler to redraw and hides the fail view. Failure toasts either a timeout or a no-network
 * message, depending on connectivity.
 */
package com.oblalio.settings;

import android.view.View;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.view.ToastDialogs;

import java.util.List;

final class SortGameLabelLoadCallback implements ResultCallback {
	final SortGameLabelActivity activity;

	SortGameLabelLoadCallback(SortGameLabelActivity sortgamelabelactivity) {
		activity = sortgamelabelactivity;
	}

	public final void onSuccess(Object obj) {
		List list1 = (List) obj;
		// Clearing and refilling keeps the same list object instead of replacing the field with
		// the result list.
		activity.labelList.clear();
		activity.labelList.addAll(list1);
		activity.handler.sendEmptyMessage(1);
		activity.loadFailView.setVisibility(View.GONE);
		activity.hideLoading();
	}

	public final void onFailure(Object obj) {
		activity.hideLoading();
		boolean flag;
		if (CommonUtils.isNetworkConnected(activity.mActivity)) {
			ToastDialogs.showToast(
					activity.mActivity,
					activity.getResources().getString(
							R.string.comm_error_time_out));
			flag = true;
		} else {
			ToastDialogs.showToast(
					activity.mActivity,
					activity.getResources().getString(
							R.string.comm_error_no_network));
			flag = false;
		}
		// Labels from an earlier successful load stay on screen, so the fail view appears only
		// when the list is empty. Its mode follows the connectivity check above: connected shows
		// load-failed, otherwise no-network.
		if (activity.labelList != null && activity.labelList.size() == 0) {
			activity.loadFailView.setVisibility(View.VISIBLE);
			if (flag) {
				activity.loadFailView.showLoadFailed();
			} else {
				activity.loadFailView.showNoNetwork();
			}
		}
	}
}
