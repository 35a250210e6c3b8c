/*
 * Deletes the crash and cache directories on a worker thread, then posts message 5 so that
 * SettingsHandler refreshes the size and shows a success toast.
 */
package com.oblalio.settings;

import android.os.Message;

import com.oblalio.comm.util.FileUtils;

final class CleanCacheTask implements Runnable {

	final CleanCacheClickListener clickListener;

	CleanCacheTask(CleanCacheClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public final void run() {
		// On an exception no message is posted, so the cleaning hint stays on screen.
		try {
			FileUtils.clearCrashAndCacheDirs();
			Message msg = new Message();
			msg.what = 5;
			clickListener.activity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
