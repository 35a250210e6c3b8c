/*
 * On success, every notice in the activity's list whose id matches is set read, not just the
 * first, and the list is redrawn. A failed request leaves the row unread without any message.
 */
package com.oblalio.notify;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.notify.push.model.NotifyInfo;

/**
 * Once the server has the notice as read, the row shows it read.
 */
final class ShopNotifyMarkReadCallback implements ResultCallback {
	final ShopNotifyActivity activity;
	private final String notifyId;

	ShopNotifyMarkReadCallback(ShopNotifyActivity activity, String notifyId) {
		this.activity = activity;
		this.notifyId = notifyId;
	}

	@Override
	public final void onSuccess(Object result) {
		for (Object item : activity.notifies) {
			NotifyInfo notify = (NotifyInfo) item;
			if (notifyId.equals(notify.getNotifyId())) {
				notify.setReadStatus("1");
			}
		}
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onFailure(Object result) {
	}
}
