package com.oblalio.comm;

import android.os.AsyncTask;

import com.oblalio.comm.util.ClockUtils;
import com.oblalio.comm.util.CrashHandler;

/**
 * One-time start-up work off the main thread: the crash handler, the home-key watcher, the
 * lifecycle log and the first server clock request.
 */
final class AppInitTask extends AsyncTask<Object, Void, Void> {
	
	final WemeApplication application;
	
	AppInitTask(WemeApplication application) {
		this.application = application;
	}
	
	@Override
	protected final Void doInBackground(Object... params) {
		// This runs on the background thread, so crashes before the task runs are not caught by
		// this handler.
		CrashHandler.getInstance().init(application);
		ClockUtils.getInstance(application).requestServerTime();
		return null;
	}
	
	@Override
	protected final void onPostExecute(Void result) {
		// onPostExecute runs on the main thread, only after doInBackground has returned.
		WemeApplication.registerHomeWatcher(application);
		application.registerActivityLifecycleCallbacks(application);
	}
	
}
