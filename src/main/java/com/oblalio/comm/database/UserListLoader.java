/*
 * Reads the medalInfo rows of a user that belong to the given channel or are flagged overall,
 * ordered by sortId, into MedalInfo objects. loadAll runs that query once per user and keeps only
 * users with at least one medal, so a lookup by an absent user gives null rather than an empty
 * list.
 */
package com.oblalio.comm.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.oblalio.comm.model.MedalInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the stored medals (table medalInfo) a user shows in a channel: those of the channel and
 * the overall ones, by sort id.
 */
public final class UserListLoader {

	private UserListLoader() {
	}

	public static synchronized List<MedalInfo> loadList(Context context, String userId, String channelId) {
		List<MedalInfo> medals = new ArrayList<MedalInfo>();
		// A new empty list rather than null, so callers can iterate without a check.
		if (TextUtils.isEmpty(userId)) {
			return medals;
		}
		// A null channel id is bound as "", so only overall medals come back, plus any row whose
		// channelId is the empty string.
		Cursor cursor = DatabaseHelper.getInstance(context).getReadableDatabase().query("medalInfo", null,
				"userId = ? and (channelId = ? or overall = 1)",
				new String[] { userId, channelId == null ? "" : channelId }, null, null, "sortId");
		try {
			while (cursor.moveToNext()) {
				MedalInfo medal = new MedalInfo();
				medal.setUserId(userId);
				// Taken from the row, so an overall medal keeps its own channel id, not the one
				// asked for.
				medal.setChannelId(cursor.getString(cursor.getColumnIndex("channelId")));
				medal.setMedalId(cursor.getInt(cursor.getColumnIndex("medalId")));
				medal.setName(cursor.getString(cursor.getColumnIndex("name")));
				medal.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
				medal.setSortId(cursor.getInt(cursor.getColumnIndex("sortId")));
				// Only the stored value 1 counts as overall; 0 or any other number reads as false.
				medal.setOverall(cursor.getInt(cursor.getColumnIndex("overall")) == 1);
				medals.add(medal);
			}
		} finally {
			cursor.close();
		}
		return medals;
	}

	public static HashMap<String, List<MedalInfo>> loadAll(Context context, List userIds, String channelId) {
		HashMap<String, List<MedalInfo>> medals = new HashMap<String, List<MedalInfo>>();
		for (Object userId : userIds) {
			List<MedalInfo> list = loadList(context, String.valueOf(userId), channelId);
			// Users with no medals are left out of the map.
			if (!list.isEmpty()) {
				medals.put(String.valueOf(userId), list);
			}
		}
		return medals;
	}
}
