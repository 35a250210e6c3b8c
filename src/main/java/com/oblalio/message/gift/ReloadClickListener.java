/*
 * Attached to the status view's network action. When the network check passes, it reloads the
 * gift; otherwise nothing happens.
 */
package com.oblalio.message.gift;

import android.view.View;

import com.oblalio.comm.util.RequestUtils;

final class ReloadClickListener implements View.OnClickListener {
	final GiftDetailActivity activity;
    ReloadClickListener(GiftDetailActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View view) {
		if (RequestUtils.checkNetwork(activity.activity)) {
			activity.loadGift();
		}
    }
}
