package com.oblalio.home.fragment;

import android.view.View;

/**
 * Retry on the no-network view of the label list.
 */
final class StatusNetworkListener implements View.OnClickListener {

	final GameLabelFragment owner;

	StatusNetworkListener(GameLabelFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// Same action as the load-failed retry.
		owner.reloadIfConnected();
	}
}
