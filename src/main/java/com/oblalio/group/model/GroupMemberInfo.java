/*
 * Holds one group member, a ChatUser plus two medal icon strings and a pattern number, and maps it
 * to and from a database row. The static strings name the table and its columns, and the DAO
 * queries and both mapping methods build on them. toContentValues flattens the member and its
 * BwComment for one channel into columns, and fromCursor rebuilds them for a given channel id.
 */
package com.oblalio.group.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.oblalio.comm.model.BwComment;
import com.oblalio.comm.model.ChatUser;

import java.util.HashMap;

public final class GroupMemberInfo {
	public static String TABLE_NAME = "channelBwInfo";
	/**
	 * COLUMN_ID and COLUMN_DATA are neither written by toContentValues nor read by fromCursor.
	 */
	public static String COLUMN_ID = "id";
	public static String COLUMN_CHANNEL_ID = "channelId";
	public static String COLUMN_USER_ID = "userId";
	public static String COLUMN_HEAD_URL = "hearUrl";
	public static String COLUMN_NAME = "name";
	public static String COLUMN_SINGLE = "single";
	public static String COLUMN_MEDAL_REASON = "medelReson";
	public static String COLUMN_GAME_AREA_CLOTHING = "gameAreaClothing";
	public static String COLUMN_GAME_NICK_NAME = "gameNickName";
	public static String COLUMN_BANG_ID = "bangId";
	public static String COLUMN_MEDAL_BIG_ICON = "medalBigIcon";
	public static String COLUMN_MEDAL_ICON = "medalIcon";
	// 类型，0：默认值用的成员
	public static String COLUMN_PATTERN = "pattern";
	public static String COLUMN_DATA = "mdata";

	private ChatUser member;
	private String bigMedalIcon;

	private String smallMedalIcon;
	/**
	 * toContentValues does not store this field; it writes the caller's pattern argument instead.
	 * fromCursor leaves the field at 0.
	 */
	private int pattern;

	public final ChatUser getMember() {
		return member;
	}

	public final void setMember(ChatUser member) {
		this.member = member;
	}

	public final String getBigMedalIcon() {
		return bigMedalIcon;
	}

	public final void setBigMedalIcon(String bigMedalIcon) {
		this.bigMedalIcon = bigMedalIcon;
	}

	public final String getSmallMedalIcon() {
		return smallMedalIcon;
	}

	public final void setSmallMedalIcon(String smallMedalIcon) {
		this.smallMedalIcon = smallMedalIcon;
	}

	public final int getPattern() {
		return pattern;
	}

	public final void setPattern(int pattern) {
		this.pattern = pattern;
	}

	/**
	 * Returns null for a null bean. Otherwise bean.member must be non-null, because every column
	 * except the channel id is read from it.
	 */
	public static ContentValues toContentValues(GroupMemberInfo bean,
			String channelId, int pattern) {
		if (bean != null) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_CHANNEL_ID, channelId);
			values.put(COLUMN_NAME, bean.member.getName());
			values.put(COLUMN_USER_ID, bean.member.getUserId());
			values.put(COLUMN_HEAD_URL, bean.member.getHeadUrl());

			values.put(COLUMN_SINGLE, bean.member.getSingle());
			values.put(COLUMN_MEDAL_REASON, bean.member.getMedalReason());
			String gameAreaClothing = "";
			String gameNickName = "";
			String bangId = "";
			BwComment commont = null;
			// Only the BwComment keyed by the given channel id is stored; comments for other
			// channels in the map are not written to the row.
			if (bean.member.getBwCommentMap() != null) {
				commont = bean.member.getBwCommentMap().get(channelId);
			}
			// Without a comment, the three game columns are written as empty strings. With one, a
			// null area or nick becomes an empty string, but a null bangId stays null.
			if (commont != null) {
				gameAreaClothing = commont.getGameAreaClothing();
				if (gameAreaClothing == null) {
					gameAreaClothing = "";
				}
				gameNickName = commont.getGameNickName();
				if (gameNickName == null) {
					gameNickName = "";
				}
				bangId = commont.getBangId();
			}

			values.put(COLUMN_GAME_AREA_CLOTHING, gameAreaClothing);
			values.put(COLUMN_GAME_NICK_NAME, gameNickName);
			values.put(COLUMN_BANG_ID, bangId);

			// Null medal icons are stored as empty strings, which fromCursor reads back as unset
			// fields.
			values.put(COLUMN_MEDAL_BIG_ICON,
					(bean.bigMedalIcon == null ? "" : bean.bigMedalIcon));
			values.put(COLUMN_MEDAL_ICON,
					(bean.smallMedalIcon == null ? "" : bean.smallMedalIcon));
			values.put(COLUMN_PATTERN, pattern);
			return values;
		} else {
			return null;
		}
	}

	/**
	 * Needs a cursor already positioned on a row. Returns null for a null cursor, or when reading
	 * a column throws, for example when getColumnIndex gives -1 for a missing column.
	 */
	public static GroupMemberInfo fromCursor(Cursor cursor, String channelId) {
		if (cursor != null) {
			try {
				GroupMemberInfo bean = new GroupMemberInfo();
				ChatUser memberinfo = new ChatUser();
				String userId = cursor.getString(cursor
						.getColumnIndex(COLUMN_USER_ID));
				String url = cursor.getString(cursor
						.getColumnIndex(COLUMN_HEAD_URL));
				String signle = cursor.getString(cursor
						.getColumnIndex(COLUMN_SINGLE));
				String name = cursor
						.getString(cursor.getColumnIndex(COLUMN_NAME));
				String medalReason = cursor.getString(cursor
						.getColumnIndex(COLUMN_MEDAL_REASON));
				String gameAreaClothing = cursor.getString(cursor
						.getColumnIndex(COLUMN_GAME_AREA_CLOTHING));
				String gameNickName = cursor.getString(cursor
						.getColumnIndex(COLUMN_GAME_NICK_NAME));
				String bangId = cursor.getString(cursor
						.getColumnIndex(COLUMN_BANG_ID));
				String medalBigIcon = cursor.getString(cursor
						.getColumnIndex(COLUMN_MEDAL_BIG_ICON));
				String medalIcon = cursor.getString(cursor
						.getColumnIndex(COLUMN_MEDAL_ICON));

				// Empty icon strings leave the fields null, so a stored empty string comes back as
				// null rather than as an empty string.
				if (!TextUtils.isEmpty(medalBigIcon)) {
					bean.setBigMedalIcon(medalBigIcon);
				}
				if (!TextUtils.isEmpty(medalIcon)) {
					bean.setSmallMedalIcon(medalIcon);
				}

				// A comment map is built only when bangId is non-empty. For example, a row with
				// bangId "b" and channel "c1" yields a map of c1 to one comment holding the stored
				// area and nick. With an empty bangId, the stored game area and nick are
				// discarded.
				if (bangId != null && !TextUtils.isEmpty(bangId)) {
					HashMap<String, BwComment> commentMap = new HashMap<String, BwComment>();
					BwComment comment = new BwComment();
					comment.setBangId(bangId);
					comment.setGameAreaClothing(gameAreaClothing);
					comment.setGameNickName(gameNickName);
					commentMap.put(channelId, comment);
					memberinfo.setBwCommentMap(commentMap);
				}
				// The pattern column is not read here; callers such as queryMembers set the
				// pattern themselves.
				memberinfo.setUserId(userId);
				memberinfo.setHeadUrl(url);
				memberinfo.setSingle(signle);
				memberinfo.setName(name);
				memberinfo.setMedalReason(medalReason);

				bean.setMember(memberinfo);
				return bean;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return null;

	}
}
