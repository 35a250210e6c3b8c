package com.oblalio.game.detail;

import android.os.AsyncTask;

/**
 * Reads the cached detail off the main thread, shows it, then asks for the fresh one.
 */
final class LoadCacheTask extends AsyncTask<Void, Void, Void> {

	final GameDetailActivity activity;

	LoadCacheTask(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		GameDetailActivity.readCachedDetail(activity);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (activity.isFinishing()) {
			return;
		}
		if (activity.gameInfo != null) {
			GameDetailActivity.markCacheLoaded(activity);
			GameDetailActivity.showGameDetail(activity, false);
		}
		// Runs whether or not a cache was found, so the fresh detail is always asked for unless
		// the page is finishing.
		GameDetailActivity.reloadGameDetail(activity);
	}
}
