/*
 * Singleton that deletes offline cache tasks and notifies registered DownloadListeners. deleteTask
 * removes the saved file and the VideoDownloadDb row, then calls update on a copy of the listener
 * list taken under the lock.
 */
package com.oblalio.video.download;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.library.callback.DownloadListener;
import com.oblalio.video.db.VideoDownloadDb;
import com.oblalio.video.model.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the offline cache tasks and tells its listeners when they change.
 */
public final class VideoDownloadManager {

	private static VideoDownloadManager instance;

	private final Context context;
	private final List<DownloadListener> listeners = new ArrayList<DownloadListener>();

	private VideoDownloadManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized VideoDownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new VideoDownloadManager(context);
		}
		return instance;
	}

	public synchronized void addListener(DownloadListener listener) {
		// Null and duplicate listeners are skipped, so a listener is told at most once per change.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(DownloadListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Drops the task and the file it saved.
	 */
	public void deleteTask(String id) {
		VideoDownloadDb db = VideoDownloadDb.getInstance(context);
		DownloadTask task = db.findTask(id);
		// An unknown id neither touches the database nor notifies anyone.
		if (task == null) {
			return;
		}
		if (!TextUtils.isEmpty(task.getLocalPath())) {
			new File(task.getLocalPath()).delete();
		}
		db.deleteTask(id);
		List<DownloadListener> current;
		synchronized (this) {
			// Copying under the lock lets a listener add or remove itself inside update without
			// breaking the loop, and the lock is not held while listeners run.
			current = new ArrayList<DownloadListener>(listeners);
		}
		for (DownloadListener listener : current) {
			listener.update();
		}
	}
}
