package com.oblalio.game;

import android.os.AsyncTask;

/**
 * Reads the cached detail off the main thread, shows it, then asks for the fresh one.
 */
final class LoadDataTask extends AsyncTask<String, Void, Void> {

	final GameVideoDetailActivity activity;

	LoadDataTask(GameVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(String... params) {
		// Runs on a worker thread, so it must not touch views.
		GameVideoDetailActivity.loadCachedDetail(activity);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The page may have closed while the cache was being read.
		if (activity.isFinishing()) {
			return;
		}
		if (activity.detailData != null) {
			GameVideoDetailActivity.markCached(activity);
			GameVideoDetailActivity.bindDetail(activity, false);
		}
		// The fresh request always follows; its last flag is true only when no cache was shown.
		GameVideoDetailActivity.requestDetail(activity, false, !activity.hasCachedData);
	}
}
