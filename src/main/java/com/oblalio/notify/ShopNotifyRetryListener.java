package com.oblalio.notify;

import android.view.View;

/**
 * Loads the first page again from the status view's button.
 */
final class ShopNotifyRetryListener implements View.OnClickListener {
	final ShopNotifyActivity activity;

	ShopNotifyRetryListener(ShopNotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Spinner first, so the failed view is hidden while the first page loads again.
		activity.statusView.showLoading();
		activity.loadNotifies(0, false);
	}
}
