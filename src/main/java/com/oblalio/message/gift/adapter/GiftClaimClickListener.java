/*
 * Passes the holder's position at click time to GiftListActivity.quitGift, so a recycled row
 * claims the gift it currently shows.
 */
package com.oblalio.message.gift.adapter;

import android.view.View;

import com.oblalio.message.gift.GiftListActivity;

final class GiftClaimClickListener implements View.OnClickListener {
	final GiftItemHolder holder;

	GiftClaimClickListener(GiftItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		((GiftListActivity) holder.adapter.activity).quitGift(holder.position);
	}
}
