/*
 * Stores offline cache tasks in a table of the shared DatabaseHelper database, created if missing
 * when the single instance is first built. saveTask inserts or replaces a whole row keyed by
 * taskId, updateProgress rewrites only status and sizes, and every read goes through query, which
 * maps rows to DownloadTask objects. Each public method ends up synchronized on the instance,
 * directly or through query.
 */
package com.oblalio.video.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblalio.comm.database.DatabaseHelper;
import com.oblalio.video.model.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The offline cache tasks, in the videoDownloadTask table of the app database (made on first use),
 * newest first.
 */
public final class VideoDownloadDb {

	static final String TABLE = "videoDownloadTask";

	private static VideoDownloadDb instance;

	private final Context context;

	private VideoDownloadDb(Context context) {
		// Keeping the application context means the singleton does not hold on to the Activity
		// that first asked for it.
		this.context = context.getApplicationContext();
		// adate takes local time at insert and is never in saveTask's values; since a replace
		// deletes and reinserts, a re-saved task gets a fresh adate and moves to the top of the
		// ordering.
		getDatabase().execSQL("create table if not exists [" + TABLE + "] ("
				+ "[taskId] VARCHAR(50) PRIMARY KEY NOT NULL, "
				+ "[type] INTEGER DEFAULT 1 NOT NULL, "
				+ "[name] TEXT, "
				+ "[coverUrl] TEXT, "
				+ "[url] TEXT, "
				+ "[localPath] TEXT, "
				+ "[status] INTEGER DEFAULT 0 NOT NULL, "
				+ "[totalSize] INTEGER DEFAULT 0 NOT NULL, "
				+ "[completeSize] INTEGER DEFAULT 0 NOT NULL, "
				+ "[adate] DATETIME DEFAULT (datetime('now','localtime')) NOT NULL)");
	}

	/**
	 * Creates one shared instance lazily; later calls ignore their context argument.
	 */
	public static synchronized VideoDownloadDb getInstance(Context context) {
		if (instance == null) {
			instance = new VideoDownloadDb(context);
		}
		return instance;
	}

	SQLiteDatabase getDatabase() {
		return DatabaseHelper.getInstance(context).getWritableDatabase();
	}

	public synchronized void saveTask(DownloadTask task) {
		ContentValues values = new ContentValues();
		values.put("taskId", task.getId());
		values.put("type", task.getType());
		values.put("name", task.getName());
		values.put("coverUrl", task.getCoverUrl());
		values.put("url", task.getUrl());
		values.put("localPath", task.getLocalPath());
		values.put("status", task.getStatus());
		values.put("totalSize", task.getTotalSize());
		values.put("completeSize", task.getCompleteSize());
		// With CONFLICT_REPLACE a task whose taskId already exists replaces the old row in full,
		// so this doubles as an update.
		getDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized void updateProgress(String id, int status, long completeSize, long totalSize) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		values.put("completeSize", completeSize);
		values.put("totalSize", totalSize);
		// A taskId with no row changes nothing; no row is inserted.
		getDatabase().update(TABLE, values, "taskId = ?", new String[] { id });
	}

	public synchronized DownloadTask findTask(String id) {
		List<DownloadTask> tasks = query("taskId = ?", new String[] { id });
		// taskId is the primary key, so at most one row matches; none gives null.
		return tasks.isEmpty() ? null : tasks.get(0);
	}

	public synchronized void deleteTask(String id) {
		getDatabase().delete(TABLE, "taskId = ?", new String[] { id });
	}

	public List getVideoTasks() {
		return query("type = ?", new String[] { String.valueOf(DownloadTask.TYPE_VIDEO) });
	}

	public List getMusicTasks() {
		return query("type = ?", new String[] { String.valueOf(DownloadTask.TYPE_MUSIC) });
	}

	synchronized List<DownloadTask> query(String where, String[] args) {
		List<DownloadTask> tasks = new ArrayList<DownloadTask>();
		Cursor cursor = null;
		try {
			// A null column list selects every column; rows come newest adate first.
			cursor = getDatabase().query(TABLE, null, where, args, null, null, "adate desc");
			while (cursor.moveToNext()) {
				DownloadTask task = new DownloadTask(
						cursor.getString(cursor.getColumnIndex("taskId")),
						cursor.getInt(cursor.getColumnIndex("type")),
						cursor.getString(cursor.getColumnIndex("name")),
						cursor.getString(cursor.getColumnIndex("coverUrl")),
						cursor.getString(cursor.getColumnIndex("url")),
						cursor.getString(cursor.getColumnIndex("localPath")));
				task.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				task.setSizes(cursor.getLong(cursor.getColumnIndex("completeSize")),
						cursor.getLong(cursor.getColumnIndex("totalSize")));
				tasks.add(task);
			}
		} finally {
			// The cursor is closed even when reading a row throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		return tasks;
	}
}
