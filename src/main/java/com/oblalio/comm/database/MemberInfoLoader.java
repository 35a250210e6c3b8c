/*
 * Builds a BwComment role card from the userGameRole row matching a user and channel, turning its
 * stored showInfo text into the card's info list with MessageParser.parseParams. loadAll repeats
 * that lookup once per user id. Both load and UserInfoLoader.saveUserInfoList lock on their own
 * classes, so a read here does not wait for a write there.
 */
package com.oblalio.comm.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.oblalio.comm.model.BwComment;
import com.oblalio.message.callback.MessageParser;

import java.util.HashMap;
import java.util.List;

/**
 * Reads the stored game role cards (table userGameRole) of users in a channel.
 */
public final class MemberInfoLoader {

	private MemberInfoLoader() {
	}

	/** The card of the user in the channel, or null when none is stored. */
	public static synchronized BwComment load(Context context, String userId, String channelId) {
		// Only a null channel id is rejected; an empty one is still queried.
		if (TextUtils.isEmpty(userId) || channelId == null) {
			return null;
		}
		Cursor cursor = DatabaseHelper.getInstance(context).getReadableDatabase().query("userGameRole", null,
				"userId = ? and channelId = ?", new String[] { userId, channelId }, null, null, null);
		try {
			// When several rows match, only the first is read.
			if (!cursor.moveToFirst()) {
				return null;
			}
			BwComment comment = new BwComment();
			comment.setId(cursor.getString(cursor.getColumnIndex("roleId")));
			comment.setUserId(userId);
			comment.setChannelId(channelId);
			comment.setArea(cursor.getString(cursor.getColumnIndex("area")));
			comment.setName(cursor.getString(cursor.getColumnIndex("gameName")));
			comment.setRole(cursor.getString(cursor.getColumnIndex("role")));
			comment.setShowInfo(cursor.getString(cursor.getColumnIndex("showInfo")));
			comment.setInfoList(MessageParser.parseParams(comment.getShowInfo()));
			return comment;
		} finally {
			// Closing in finally also covers the early return when no row matches.
			cursor.close();
		}
	}

	/**
	 * Each id is turned to text with String.valueOf, so a null entry is looked up as "null"; users
	 * without a card are left out of the map, not mapped to null.
	 */
	public static HashMap<String, BwComment> loadAll(Context context, List userIds, String channelId) {
		HashMap<String, BwComment> comments = new HashMap<String, BwComment>();
		for (Object userId : userIds) {
			BwComment comment = load(context, String.valueOf(userId), channelId);
			if (comment != null) {
				comments.put(String.valueOf(userId), comment);
			}
		}
		return comments;
	}
}
