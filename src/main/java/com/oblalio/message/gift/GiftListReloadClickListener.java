/*
 * Reloads only when RequestUtils reports a network connection, showing status 1 first. pageNo is
 * kept, so the same page is requested.
 */
package com.oblalio.message.gift;

import android.view.View;

import com.oblalio.comm.util.RequestUtils;

final class GiftListReloadClickListener implements View.OnClickListener {
	final GiftListActivity activity;

	GiftListReloadClickListener(GiftListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (RequestUtils.checkNetwork(activity.activity)) {
			activity.showStatus(1);
			activity.loadGifts();
		}
	}
}
