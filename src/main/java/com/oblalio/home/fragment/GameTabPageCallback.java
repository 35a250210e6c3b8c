/*
 * Runs when the scheduled delay completes for a signed-out user and moves the home pager to the
 * index that the game fragment's getNormalIconResId returns.
 */
package com.oblalio.home.fragment;

import com.oblalio.comm.callback.CompletionCallback;

final class GameTabPageCallback implements CompletionCallback {

	final HomeGameFragment fragment;
	GameTabPageCallback(HomeGameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete() {
		fragment.viewPager.setCurrentItem(fragment.gameFragment.getNormalIconResId());
	}
}
