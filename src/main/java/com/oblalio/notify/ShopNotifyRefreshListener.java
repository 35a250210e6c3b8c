/*
 * Pull-to-refresh reloads from the start with id 0 and more false, which clears the list and cache
 * on success.
 */
package com.oblalio.notify;

import com.oblalio.view.OnRefreshListener;

final class ShopNotifyRefreshListener implements OnRefreshListener {
	final ShopNotifyActivity activity;

	ShopNotifyRefreshListener(ShopNotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.loadNotifies(0, false);
	}
}
