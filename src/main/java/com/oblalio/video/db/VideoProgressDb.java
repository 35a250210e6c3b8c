package com.oblalio.video.db;

import android.content.Context;

import com.oblalio.video.model.DownloadTask;

/**
 * How far each offline cache task has got, in percent, from the sizes its task row keeps.
 */
public final class VideoProgressDb {

	private static VideoProgressDb instance;

	private final VideoDownloadDb taskDb;

	private VideoProgressDb(Context context) {
		taskDb = VideoDownloadDb.getInstance(context);
	}

	public static synchronized VideoProgressDb getInstance(Context context) {
		if (instance == null) {
			instance = new VideoProgressDb(context);
		}
		return instance;
	}

	/**
	 * 0 to 100; a finished task is 100 and an unknown one 0.
	 */
	public int getProgress(String id) {
		DownloadTask task = taskDb.findTask(id);
		if (task == null) {
			return 0;
		}
		if (task.getStatus() == DownloadTask.STATUS_FINISHED) {
			return 100;
		}
		// A total of 0 or less reads as 0% unless the task is finished.
		if (task.getTotalSize() <= 0) {
			return 0;
		}
		// Multiplying in long before the cast keeps large sizes exact. 300 of 1200 gives 25.
		return (int) (task.getCompleteSize() * 100 / task.getTotalSize());
	}
}
