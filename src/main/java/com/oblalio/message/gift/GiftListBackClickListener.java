/*
 * Closes the gift list page through the activity's finishPage when the back view is clicked.
 */
package com.oblalio.message.gift;

import android.view.View;

final class GiftListBackClickListener implements View.OnClickListener {
	final GiftListActivity activity;

	GiftListBackClickListener(GiftListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finishPage();
	}
}
