/*
 * Stores users' medals in table medalInfo through the shared DatabaseHelper. Callers delete a
 * user's rows with ensureMedalInfo before saveMedalList, since inserting twice without it
 * duplicates rows. Both methods lock the class, so a delete and a save never interleave.
 */
package com.oblalio.comm.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.oblalio.comm.database.DatabaseHelper;
import com.oblalio.comm.model.MedalInfo;

import java.util.List;

/**
 * 用户勋章 (表 medalInfo): 每次解析到一个用户时先清掉他的旧勋章, 再存新列表.
 */
public final class MedalDb {

	private MedalDb() {
	}

	public static synchronized void ensureMedalInfo(Context context, String userId) {
		// A null or empty id deletes nothing.
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		DatabaseHelper.getInstance(context).getWritableDatabase()
				.delete("medalInfo", "userId = ?", new String[] { userId });
	}

	public static synchronized void saveMedalList(Context context, List medals) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		// One transaction: if a cast or an insert throws, endTransaction runs without the success
		// mark and no row of the batch is kept.
		db.beginTransaction();
		try {
			// Each item must be a MedalInfo; anything else throws ClassCastException.
			for (Object item : medals) {
				MedalInfo medal = (MedalInfo) item;
				ContentValues values = new ContentValues();
				values.put("userId", medal.getUserId());
				values.put("channelId", medal.getChannelId());
				values.put("medalId", medal.getMedalId());
				values.put("name", medal.getName());
				values.put("icon", medal.getIcon());
				values.put("sortId", medal.getSortId());
				values.put("overall", medal.isOverall() ? 1 : 0);
				db.insert("medalInfo", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
