/*
 * AsyncTask that runs the fragment's loadData on a worker thread and then onDataLoaded on the UI
 * thread; its parameters and result are unused.
 */
package com.oblalio.group;

import android.os.AsyncTask;

public final class LoadDataTask extends AsyncTask<Object, Void, Object> {

	final GroupBaseFragment fragment;

	@Override
	protected final void onPreExecute() {

	}
	@Override
	protected final Object doInBackground(Object... params) {
		fragment.loadData();
		return null;
	}
	
	public LoadDataTask(GroupBaseFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		fragment.onDataLoaded();
	}


}
