/*
 * Works on the activity's shared notices list and adapter. On success it finds the deleted notice
 * by id, removes it, and redraws. A failure leaves the list as it is and shows the server-error
 * toast.
 */
package com.oblalio.notify;

import android.view.View;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.notify.push.model.NotifyInfo;
import com.oblalio.view.ToastDialogs;

/**
 * Once the server has deleted the notice, its row goes; the last one leaves the empty view.
 */
final class ShopNotifyDeleteCallback implements ResultCallback {
	final ShopNotifyActivity activity;
	private final String notifyId;

	ShopNotifyDeleteCallback(ShopNotifyActivity activity, String notifyId) {
		this.activity = activity;
		this.notifyId = notifyId;
	}

	@Override
	public final void onSuccess(Object result) {
		// Only the first notice with that id is removed; if none matches, the list is unchanged
		// but still redrawn.
		for (int i = 0; i < activity.notifies.size(); i++) {
			if (notifyId.equals(((NotifyInfo) activity.notifies.get(i)).getNotifyId())) {
				activity.notifies.remove(i);
				break;
			}
		}
		activity.adapter.notifyDataSetChanged();
		if (activity.notifies.isEmpty()) {
			activity.listView.setVisibility(View.GONE);
			activity.statusView.showEmpty();
		}
	}

	@Override
	public final void onFailure(Object result) {
		ToastDialogs.showToast(activity, activity.getString(R.string.comm_error_server));
	}
}
