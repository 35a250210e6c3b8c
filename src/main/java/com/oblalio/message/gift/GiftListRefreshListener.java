/*
 * Resetting pageNo to 1 before loading makes the load callback clear the current gifts before the
 * fresh first page is added.
 */
package com.oblalio.message.gift;

import com.oblalio.view.OnRefreshListener;

/**
 * Pull to refresh starts again from page 1.
 */
final class GiftListRefreshListener implements OnRefreshListener {
	final GiftListActivity activity;

	GiftListRefreshListener(GiftListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.pageNo = 1;
		activity.loadGifts();
	}
}
