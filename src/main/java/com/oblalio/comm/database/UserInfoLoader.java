package com.oblalio.comm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.oblalio.comm.model.BwComment;

import java.util.List;

/**
 * Users met in message replies: a userInfoDb row for each, and their game roles per channel
 * (table userGameRole).
 */
public final class UserInfoLoader {

	private UserInfoLoader() {
	}

	/**
	 * Clears the user's stored game roles before the ones just fetched are saved, as
	 * MedalDb.ensureMedalInfo does for medals. It writes no userInfoDb row: an empty one would
	 * pass for a known user with no nickname.
	 */
	public static synchronized void ensureUserInfo(Context context, String userId) {
		// An empty id deletes nothing.
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		// This removes the user's roles in every channel, not only the channel about to be saved.
		DatabaseHelper.getInstance(context).getWritableDatabase()
				.delete("userGameRole", "userId = ?", new String[] { userId });
	}

	/**
	 * The given roles replace the stored ones of the same user and channel.
	 */
	public static synchronized void saveUserInfoList(Context context, List comments) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		// One transaction, so an exception leaves the stored roles unchanged.
		db.beginTransaction();
		try {
			for (Object item : comments) {
				BwComment comment = (BwComment) item;
				// Delete-then-insert keeps one row per user and channel; a later duplicate in the
				// list replaces an earlier one.
				db.delete("userGameRole", "userId = ? and channelId = ?",
						new String[] { String.valueOf(comment.getUserId()), String.valueOf(comment.getChannelId()) });
				ContentValues values = new ContentValues();
				values.put("roleId", comment.getId());
				values.put("userId", comment.getUserId());
				values.put("channelId", comment.getChannelId());
				values.put("area", comment.getArea());
				values.put("gameName", comment.getName());
				values.put("role", comment.getRole());
				values.put("showInfo", comment.getShowInfo());
				db.insert("userGameRole", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
