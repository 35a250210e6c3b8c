/*
 * Retries loading the gift from the status view's retry action, but only when the network check
 * passes. loadGift also checks connectivity itself.
 */
package com.oblalio.message.gift;

import android.view.View;

import com.oblalio.comm.util.RequestUtils;

final class LoadRetryClickListener implements View.OnClickListener {
	final GiftDetailActivity activity;
    LoadRetryClickListener(GiftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View view) {
		if (RequestUtils.checkNetwork(activity.activity)) {
			activity.loadGift();
		}
    }
}
