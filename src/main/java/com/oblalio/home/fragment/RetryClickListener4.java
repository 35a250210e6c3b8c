package com.oblalio.home.fragment;

import android.view.View;

/**
 * Retry click handler; behaves exactly like GameListReloadClickListener by forcing a refresh of the
 * owner.
 */
final class RetryClickListener4 implements View.OnClickListener {
	final GameListFragment owner;
	
	RetryClickListener4(GameListFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(View v) {
		owner.loadGames(true);
	}
}
