/*
 * Handles the answer to a shop notice request for ShopNotifyActivity. It writes into the
 * activity's list, loading flag, refresh view, footer and the cache of save type 2, whether it
 * succeeds or fails.
 */
package com.oblalio.notify;

import android.view.View;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.notify.center.NotifyFactory;
import com.oblalio.view.ToastDialogs;

import java.util.List;

/**
 * A page of shop notices: the first page replaces the list and the stored copy, a further page is
 * appended. A page of 20 means more may follow.
 */
final class ShopNotifyLoadCallback implements ResultCallback {
	final ShopNotifyActivity activity;
	private final long sinceId;
	private final boolean more;

	ShopNotifyLoadCallback(ShopNotifyActivity activity, long sinceId, boolean more) {
		this.activity = activity;
		this.sinceId = sinceId;
		this.more = more;
	}

	@Override
	public final void onSuccess(Object result) {
		List page = (List) result;
		activity.loading = false;
		activity.refreshLayout.setRefreshing(false);
		// A refresh (more false) or a request from id 0 starts over, clearing the list and its
		// cached copy; only more true with a non-zero id appends. For example, sinceId 0 with more
		// true still clears.
		if (!more || sinceId == 0) {
			activity.notifies.clear();
			NotifyFactory.getNotifyModel().deleteNotifiesBySaveType(activity, 2);
		}
		activity.notifies.addAll(page);
		NotifyFactory.getNotifyModel().saveNotifies(activity, page, 2);
		activity.adapter.notifyDataSetChanged();
		if (activity.notifies.isEmpty()) {
			activity.listView.setVisibility(View.GONE);
			activity.statusView.showEmpty();
		} else {
			activity.statusView.showContent();
			activity.listView.setVisibility(View.VISIBLE);
			// A page of fewer than 20, such as 7, sets footer state 2; a full page of 20 sets 1,
			// so scrolling can ask again.
			activity.listView.setLoadMoreState(page.size() < 20 ? 2 : 1);
		}
	}

	@Override
	public final void onFailure(Object result) {
		activity.loading = false;
		activity.refreshLayout.setRefreshing(false);
		// Clears the loading flag, spinner and footer state so a later refresh or load-more can
		// start.
		activity.listView.resetLoadingState();
		if (activity.notifies.isEmpty()) {
			activity.listView.setVisibility(View.GONE);
			activity.statusView.showLoadFailed();
		} else {
			ToastDialogs.showToast(activity, activity.getString(R.string.comm_error_server));
		}
	}
}
