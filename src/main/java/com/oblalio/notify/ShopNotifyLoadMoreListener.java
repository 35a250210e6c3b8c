/*
 * Feeds ShopNotifyActivity's list gestures into loadNotifies. A refresh asks from 0 with more
 * false; a load-more asks from the id of the last notice in the list with more true. Scroll events
 * are ignored.
 */
package com.oblalio.notify;

import android.widget.AbsListView;

import com.oblalio.notify.push.model.NotifyInfo;
import com.oblalio.view.OnPullListener;

/**
 * Asks for the notices older than the last one shown when the list reaches its footer.
 */
final class ShopNotifyLoadMoreListener implements OnPullListener {
	final ShopNotifyActivity activity;

	ShopNotifyLoadMoreListener(ShopNotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onLoadMore() {
		if (activity.notifies.isEmpty()) {
			return;
		}
		// The last row's id is parsed as a long, so "1532" asks from 1532; an id that is not a
		// number only logs, and no request is sent.
		NotifyInfo last = (NotifyInfo) activity.notifies.get(activity.notifies.size() - 1);
		try {
			activity.loadNotifies(Long.parseLong(last.getNotifyId()), true);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onRefresh() {
		activity.loadNotifies(0, false);
	}
}
