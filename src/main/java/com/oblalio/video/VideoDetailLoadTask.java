/*
 * Loads cached video details off the main thread when hasCachedInfo is set. Then, on the main
 * thread, it calls setData(false), requests fresh details and refreshes the server list.
 */
package com.oblalio.video;

import android.os.AsyncTask;

import com.oblalio.comm.util.ServerRouter;

final class VideoDetailLoadTask extends AsyncTask<Object, Object, Object> {
	final VideoDetailActivity activity;

	public VideoDetailLoadTask(VideoDetailActivity paramVideoDetailActivity) {
		super();
		this.activity = paramVideoDetailActivity;
	}

	@Override
	protected final Object doInBackground(Object... paramArrayOfObject) {
		if (this.activity.hasCachedInfo)
			this.activity.loadCachedVideoInfo();
		// No result is passed on; onPostExecute ignores its argument.
		return null;
	}

	@Override
	protected final void onPostExecute(Object paramObject) {
		this.activity.setData(false);
		this.activity.loadVideoInfo();
		ServerRouter.getInstance(this.activity.getApplicationContext()).refreshServers();
	}

	@Override
	protected final void onPreExecute() {
	}
}
