/*
 * Answers whether any videoDownloadTask row has the running or waiting status by counting such
 * rows. The instance is built lazily once and keeps only the application context.
 */
package com.oblalio.comm.db;

import android.content.Context;
import android.database.Cursor;

import com.oblalio.comm.database.DatabaseHelper;
import com.oblalio.video.db.VideoDownloadDb;
import com.oblalio.video.model.DownloadTask;

/**
 * Whether an offline cache task is waiting or being fetched.
 */
public final class DownloadStateDb {

	private static DownloadStateDb instance;

	private final Context context;

	private DownloadStateDb(Context context) {
		// The application context outlives any screen, so the singleton holds no activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized DownloadStateDb getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadStateDb(context);
		}
		return instance;
	}

	public boolean hasRunningTask() {
		VideoDownloadDb.getInstance(context);
		Cursor cursor = null;
		try {
			cursor = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(
					"select count(*) from videoDownloadTask where status = ? or status = ?",
					new String[] { String.valueOf(DownloadTask.STATUS_RUNNING),
							String.valueOf(DownloadTask.STATUS_WAITING) });
			// Example: one waiting task and no running ones gives a count of 1, so true; an empty
			// table gives 0, so false.
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
