/*
 * Opens SearchActivity on top of the gift list with a plain intent carrying no extras, leaving the
 * list page and its state in place.
 */
package com.oblalio.message.gift;

import android.content.Intent;
import android.view.View;

import com.oblalio.search.SearchActivity;

final class GiftListSearchClickListener implements View.OnClickListener {
	final GiftListActivity activity;

	GiftListSearchClickListener(GiftListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.startActivity(new Intent(activity, SearchActivity.class));
	}
}
