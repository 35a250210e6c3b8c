/*
 * Sends a click on the back button to the detail page's exitPage, so the back button and the
 * system back key end the page the same way.
 */
package com.oblalio.message.gift;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final GiftDetailActivity activity;

	BackClickListener(GiftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.exitPage();
	}
}
