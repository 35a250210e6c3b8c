/*
 * Pull-to-refresh hook that requests the video detail again with the flags (false, true), the same
 * call the login broadcast makes.
 */
package com.oblalio.game;

import com.oblalio.view.OnRefreshListener;

/**
 * Pull to refresh loads the detail again.
 */
final class DetailRefreshListener implements OnRefreshListener {

	final GameVideoDetailActivity activity;

	DetailRefreshListener(GameVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		GameVideoDetailActivity.requestDetail(activity, false, true);
	}
}
