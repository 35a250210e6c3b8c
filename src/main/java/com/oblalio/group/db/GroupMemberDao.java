/*
 * Stores group member rows in the GroupMemberInfo table, where a member row is identified by
 * channel id, user id and pattern. upsert checks for a row with exists and then calls insert4 or
 * update4. saveDefault writes the pattern-0 row of a channel, and queryMemberName reads its single
 * column back. queryMembers rebuilds members with GroupMemberInfo.fromCursor, and deleteByChannel
 * removes every row of a channel. Each method is static synchronized on the class, so calls run
 * one at a time within the process and can call each other under the same lock.
 */
package com.oblalio.group.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.oblalio.comm.database.DatabaseHelper;
import com.oblalio.group.model.GroupMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员数据 操作
 */
public final class GroupMemberDao {
	/**
	 * 保存或更新一条成员信息
	 * 
	 * @param context
	 * @param item
	 * @param channelId
	 * @param pattern
	 */
	public static synchronized void upsert(Context context,
			GroupMemberInfo item, String channelId, int pattern) {
		// A null item or context is ignored. item.getMember() must be non-null, because its user
		// id is read outside any try block.
		if (item == null || context == null) {
			return;
		}
		// The check and the write run under the same class lock, so two upserts of one member in
		// this process cannot both insert.
		if (!exists(context, channelId, item.getMember().getUserId(),
				pattern)) {
			insert4(context, item, channelId, pattern);
		} else {
			update4(context, item, channelId, pattern);
		}
	}

	/**
	 * 有的时候保存一条默认信息
	 * 
	 * @param context
	 * @param userId
	 * @param channelId
	 */

	public static synchronized void saveDefault(Context context, String userId,
			String channelId) {
		if (context == null) {
			return;
		}
		// The row holds only the channel id, the given userId in the single column, and pattern 0.
		// Other columns stay unset on insert and untouched on update.
		ContentValues values = new ContentValues();
		values.put(GroupMemberInfo.COLUMN_CHANNEL_ID, channelId);
		values.put(GroupMemberInfo.COLUMN_SINGLE, userId);
		values.put(GroupMemberInfo.COLUMN_PATTERN, 0);

		// The update matches on channel id and pattern 0 alone, so it rewrites every pattern-0 row
		// of the channel, including any written by upsert with pattern 0.
		if (existsDefault(context, channelId)) {
			DatabaseHelper
					.getInstance(context)
					.getWritableDatabase()
					.update(GroupMemberInfo.TABLE_NAME,
							values,
							GroupMemberInfo.COLUMN_CHANNEL_ID
									+ "=? and  "
									+ GroupMemberInfo.COLUMN_PATTERN + "=?",
							new String[] { channelId, String.valueOf(0) });

		} else {
			DatabaseHelper.getInstance(context).getWritableDatabase()
					.insert(GroupMemberInfo.TABLE_NAME, null, values);
		}
	}

	/**
	 * 判断成员是否已存在
	 */

	private static synchronized boolean exists(Context context,
			String channelId, String userId, int pattern) {
		Cursor cursor = DatabaseHelper
				.getInstance(context)
				.getReadableDatabase()
				.query(GroupMemberInfo.TABLE_NAME,
						null,
						GroupMemberInfo.COLUMN_CHANNEL_ID + "=?  and  "
								+ GroupMemberInfo.COLUMN_USER_ID + "=? and  "
								+ GroupMemberInfo.COLUMN_PATTERN + "=?",
						new String[] { channelId, userId, String.valueOf(pattern) },
						null, null, null);
		boolean ret = false;
		if (cursor != null) {
			try {
				// Any matching row counts, so duplicate rows still give true.
				ret = cursor.getCount() > 0;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return ret;
	}

	private static synchronized boolean existsDefault(Context context,
			String channelId) {
		Cursor cursor = DatabaseHelper
				.getInstance(context)
				.getReadableDatabase()
				.query(GroupMemberInfo.TABLE_NAME,
						null,
						GroupMemberInfo.COLUMN_CHANNEL_ID + "=?  and  "
								+ GroupMemberInfo.COLUMN_PATTERN + "=?",
						new String[] { channelId, String.valueOf(0) }, null, null, null);
		boolean ret = false;
		if (cursor != null) {
			try {
				ret = cursor.getCount() > 0;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return ret;
	}

	/**
	 * 插入
	 * 
	 */
	private static synchronized void insert4(Context context,
			GroupMemberInfo item, String channelId, int pattern) {
		try {
			// toContentValues returns null only for a null item, which upsert already rejects.
			// Exceptions while building or writing the row are printed and swallowed.
			ContentValues values = GroupMemberInfo.toContentValues(item,
					channelId, pattern);
			if (values != null) {
				DatabaseHelper.getInstance(context).getWritableDatabase()
						.insert(GroupMemberInfo.TABLE_NAME, null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新
	 * 
	 */
	private static synchronized void update4(Context context,
			GroupMemberInfo item, String channelId, int pattern) {
		try {
			ContentValues values = GroupMemberInfo.toContentValues(item,
					channelId, pattern);
			if (values != null) {
				// The where clause uses the same three keys as exists, so only the matched member
				// row for that channel and pattern is replaced.
				DatabaseHelper
						.getInstance(context)
						.getWritableDatabase()
						.update(GroupMemberInfo.TABLE_NAME,
								values,
								GroupMemberInfo.COLUMN_CHANNEL_ID
										+ "=? and  "
										+ GroupMemberInfo.COLUMN_USER_ID
										+ "=? and "+GroupMemberInfo.COLUMN_PATTERN+"=?",
								new String[] { channelId,
										item.getMember().getUserId(),String.valueOf(pattern) });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 删除某频道的成员
	 * @param context
	 * @param channelId
	 */
	public static synchronized void deleteByChannel(Context context,
			String channelId) {
		// Nothing is deleted for a null context or an empty channel id. Otherwise rows of every
		// pattern for the channel are removed, default rows included.
		if (context == null || TextUtils.isEmpty(channelId)) {
			return;
		}
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("delete from ");
			sql.append(GroupMemberInfo.TABLE_NAME);
			sql.append(" where ");
			sql.append(GroupMemberInfo.COLUMN_CHANNEL_ID);
			sql.append("=?");
			DatabaseHelper.getInstance(context).getWritableDatabase()
					.execSQL(sql.toString(), new String[] { channelId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * 查询信息
	 * 
	 * @param context
	 * @param channelId
	 * @return
	 */
	public synchronized static String queryMemberName(Context context,
			String channelId) {
		// Returns the single value of the first pattern-0 row, or an empty string when there is no
		// such row or reading fails.
		String signle = "";
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select * from ");
			sql.append(GroupMemberInfo.TABLE_NAME);
			sql.append("  where ");
			sql.append(GroupMemberInfo.COLUMN_CHANNEL_ID);
			sql.append("=? and  ");
			sql.append(GroupMemberInfo.COLUMN_PATTERN);
			sql.append("=?  ");
			cursor = DatabaseHelper
					.getInstance(context)
					.getReadableDatabase()
					.rawQuery(sql.toString(),
							new String[] { channelId, String.valueOf(0) });
			if (cursor != null && cursor.moveToFirst()) {
				GroupMemberInfo item = GroupMemberInfo
						.fromCursor(cursor, channelId);
				signle = item.getMember().getSingle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return signle;
	}

	/**
	 * 查询某个频道的成员
	 * 
	 * @param context
	 * @param channelId
	 * @return
	 */
	public static synchronized List queryMembers(Context context,
			String channelId, int pattern) {

		// Always returns a list, which is empty when nothing matches or an error occurs before the
		// first row is added.
		List items = new ArrayList();
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select * from ");
			sql.append(GroupMemberInfo.TABLE_NAME);
			sql.append("  where ");
			sql.append(GroupMemberInfo.COLUMN_CHANNEL_ID);
			sql.append("=? and  ");
			sql.append(GroupMemberInfo.COLUMN_PATTERN);
			sql.append("=?   ");
			cursor = DatabaseHelper
					.getInstance(context)
					.getReadableDatabase()
					.rawQuery(sql.toString(),
							new String[] { channelId, String.valueOf(pattern) });
			// The count check guards the do-while, which would otherwise read the first row of an
			// empty cursor.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					GroupMemberInfo member = GroupMemberInfo.fromCursor(cursor,
							channelId);
					// fromCursor does not read the pattern column, so the pattern is set here from
					// the query argument.
					member.setPattern(pattern);
					items.add(member);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// An exception on any row, including a null member from fromCursor, stops the loop;
			// the rows gathered so far are still returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return items;
	}
}
