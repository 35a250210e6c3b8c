package com.oblalio.home.fragment;

import android.os.AsyncTask;

/**
 * Loads data off the main thread, then binds it and forces a refresh once back on the main thread.
 */
public final class LoadDataTask extends AsyncTask {
	final RefreshableTabFragment owner;

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final Object doInBackground(Object... params) {
		RefreshableTabFragment.loadData(owner);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Binding must come before the refresh so the refresh sees the freshly loaded data.
		RefreshableTabFragment.bindData(owner);
		RefreshableTabFragment.refresh(owner, true);
	}

	public LoadDataTask(RefreshableTabFragment fragment) {
		owner = fragment;
	}
}
