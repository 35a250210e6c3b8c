package com.oblalio.home.fragment;

import android.view.View;

/**
 * Click handler that forces a refresh of the owning tab fragment; the true argument is passed
 * straight to GameListFragment.loadGames.
 */
final class GameListReloadClickListener implements View.OnClickListener {
	final GameListFragment owner;
	
	GameListReloadClickListener(GameListFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Unlike the retry listener, this does not check the network first.
		owner.loadGames(true);
	}
}
