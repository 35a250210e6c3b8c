/*
 * Turns a tap on its view into the activity's own back-press handling.
 */
package com.oblalio.notify;

import android.view.View;

final class ShopNotifyBackListener implements View.OnClickListener {
	final ShopNotifyActivity activity;

	ShopNotifyBackListener(ShopNotifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
