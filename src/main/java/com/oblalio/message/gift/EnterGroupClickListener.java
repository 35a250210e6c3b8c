package com.oblalio.message.gift;

import android.view.View;

final class EnterGroupClickListener implements View.OnClickListener {
	final GiftDetailActivity activity;

	EnterGroupClickListener(GiftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The value is read and discarded, so a click on the group row has no visible effect.
		activity.gift.getChannelId();
	}
}
