package com.oblalio.comm.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.oblalio.comm.database.DatabaseHelper;

/**
 * How far a cached video has been watched: the position kept in the watch history
 * (lookVideoRecordDb) for that video.
 */
public final class CacheRecordDao {

	private static CacheRecordDao instance;

	private final Context context;

	private CacheRecordDao(Context context) {
		// Keeps the application context, so the singleton holds no activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized CacheRecordDao getInstance(Context context) {
		if (instance == null) {
			instance = new CacheRecordDao(context);
		}
		return instance;
	}

	/**
	 * The watched position in milliseconds, or 0 when the video was never played.
	 */
	public long findRecord(String videoId) {
		Cursor cursor = null;
		try {
			// Several history rows can share a video; the one with the largest videoPlayData wins.
			cursor = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(
					"select videoPlayTime from lookVideoRecordDb where videoId = ? order by videoPlayData desc limit 1",
					new String[] { videoId });
			// No row gives 0, the same result as a video watched from its start.
			return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
