/*
 * Keeps searched keywords in a database table and reads back the newest ten for the history list.
 * All four methods lock on the class, so one call's delete and insert are never interleaved with
 * another call's.
 */
package com.oblalio.search.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.oblalio.comm.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：historyKeyDb 表，每个关键词一行，最新的在前
 */
public final class SearchHistoryStore {

	private static final String TABLE = "historyKeyDb";
	/** How many keywords the history shows. */
	private static final int MAX_SHOWN = 10;

	/**
	 * Rows are sorted by adate, newest first, with id breaking ties, and the query is capped at
	 * MAX_SHOWN rows. The finally block closes the cursor even when a read throws.
	 */
	public static synchronized List<String> getHistory(Context context) {
		List<String> keywords = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = DatabaseHelper.getInstance(context).getReadableDatabase().query(TABLE,
					new String[] { "keyword" }, null, null, null, null, "adate desc, id desc",
					String.valueOf(MAX_SHOWN));
			while (cursor.moveToNext()) {
				keywords.add(cursor.getString(0));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return keywords;
	}

	/**
	 * A keyword searched again moves to the top instead of standing twice.
	 */
	public static synchronized void saveKeyword(Context context, String keyword) {
		// Null, empty and whitespace-only keywords are dropped; other keywords are stored as
		// given, untrimmed.
		if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
			return;
		}
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		// Deleting every existing row for the keyword before the insert leaves exactly one row for
		// it.
		db.delete(TABLE, "keyword = ?", new String[] { keyword });
		ContentValues values = new ContentValues();
		values.put("keyword", keyword);
		db.insert(TABLE, null, values);
	}

	public static synchronized void removeKeyword(Context context, String keyword) {
		DatabaseHelper.getInstance(context).getWritableDatabase()
				.delete(TABLE, "keyword = ?", new String[] { keyword });
	}

	public static synchronized void clearHistory(Context context) {
		// A null where clause deletes every row.
		DatabaseHelper.getInstance(context).getWritableDatabase().delete(TABLE, null, null);
	}
}
