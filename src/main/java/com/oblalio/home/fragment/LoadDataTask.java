/*
 * Runs GameListFragment.loadData on a background thread, then on the main thread binds the data
 * and forces a game reload.
 */
package com.oblalio.home.fragment;

import android.os.AsyncTask;

public final class LoadDataTask extends AsyncTask {
	final GameListFragment owner;

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final Object doInBackground(Object... params) {
		owner.loadData();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		owner.bindData();
		owner.loadGames(true);
	}

	public LoadDataTask(GameListFragment fragment) {
		owner = fragment;
	}
}
