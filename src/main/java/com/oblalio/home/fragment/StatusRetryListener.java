package com.oblalio.home.fragment;

import android.view.View;

/**
 * Retry on the load-failed view of the label list.
 */
final class StatusRetryListener implements View.OnClickListener {

	final GameLabelFragment owner;

	StatusRetryListener(GameLabelFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// Same action as the no-network retry.
		owner.reloadIfConnected();
	}
}
