package com.oblalio.notify;

import android.view.View;

/**
 * Loads the first page again from the status view's button.
 */
final class ShopNotifyEmptyListener implements View.OnClickListener {
	final ShopNotifyActivity activity;

	ShopNotifyEmptyListener(ShopNotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.statusView.showLoading();
		// Since id 0 and more false: the first page, which replaces the list.
		activity.loadNotifies(0, false);
	}
}
