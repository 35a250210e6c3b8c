/*
 * Reads and writes rows of the gift table through the shared DatabaseHelper database. Reads turn
 * each row into a ReplyMessage in two steps, ChannelMessageDao.cursorToMessage and then
 * MessageParser.toMessage, and return the results in cursor order. Saves take MessageRecord
 * objects, write them with MessageRecord.toContentValues and match rows by uuid. Every public
 * method except findGiftsInChannel is static synchronized on the class, so those calls run one at
 * a time within the process.
 */
package com.oblalio.group.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.database.DatabaseHelper;
import com.oblalio.message.model.MessageRecord;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.channeldb.ChannelMessageDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠送礼物数据 操作
 * 
 * 
 */
public final class GiftDao {

	/**
	 * 查询礼物详情
	 */

	public static synchronized ReplyMessage findGift(Context context,
			String uuid) {
		// Only the first matching row is converted. An exception during conversion is printed and
		// the method returns null, the same as when no row matches.
		Cursor cursor = DatabaseHelper
				.getInstance(context.getApplicationContext())
				.getReadableDatabase()
				.query("gift", null, "uuid = ?", new String[] { uuid },
						null, null, null);
		ReplyMessage replyMessage = null;
		try {
			if (cursor != null && cursor.moveToFirst()) {

				MessageRecord record = ChannelMessageDao
						.cursorToMessage(cursor);
				replyMessage = MessageParser.toMessage(record);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return replyMessage;
	}

	/**
	 * 查询当前用户 在这个频道内 生成的礼物
	 */
	public static List findGiftsInChannel(Context context, String channelId) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context)
				.getReadableDatabase();
		String currentUserId = UserInfo.getCurrentUserId(context
				.getApplicationContext());
		Cursor cursor = null;
		// Without a current user id, the user filter is dropped and the gifts of every user in the
		// channel are returned.
		if (TextUtils.isEmpty(currentUserId)) {
			cursor = db.query("gift", null, "channelId=?",
					new String[] { channelId }, null, null, null);
		} else {
			cursor = db.query("gift", null, "currentUserId=? and channelId=?",
					new String[] { currentUserId, channelId }, null, null, null);
		}

		// The row count only sizes the list up front; rows are then read one by one in cursor
		// order.
		ArrayList<ReplyMessage> results = new ArrayList<ReplyMessage>(
				cursor.getCount());
		try {
			while (cursor.moveToNext()) {
				MessageRecord record = ChannelMessageDao
						.cursorToMessage(cursor);
				ReplyMessage msg = MessageParser.toMessage(record);
				results.add(msg);
			}
		} finally {
			cursor.close();
		}
		return results;
	}

	/**
	 * 查询所有频道，当前用户生成的礼物列表
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized List findAllGifts(Context context) {
		Cursor cursor = null;
		try {
			// Rows whose mainUuid is -2 or -3 are left out; the current user's remaining rows from
			// all channels are returned.
			cursor = DatabaseHelper
					.getInstance(context)
					.getReadableDatabase()
					.query("gift",
							null,
							"currentUserId = ? and mainUuid != -2 and mainUuid != -3 ",
							new String[] { UserInfo
									.getCurrentUserId(context
											.getApplicationContext()) }, null,
							null, null);

			ArrayList<ReplyMessage> results = new ArrayList<ReplyMessage>(
					cursor.getCount());
			while (cursor.moveToNext()) {
				MessageRecord record = ChannelMessageDao
						.cursorToMessage(cursor);
				ReplyMessage msg = MessageParser.toMessage(record);
				results.add(msg);
			}
			return results;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	/**
	 * 
	 * 返回一个群当前用户生成的礼物
	 * 
	 * @param context
	 * @param channelId
	 * @return
	 */
	public static synchronized List findUserGiftsInChannel(Context context,
			String channelId) {
		Cursor cursor = null;
		try {
			// Unlike findGiftsInChannel, this method has no fallback for an empty user id; it
			// always filters on the current user.
			cursor = DatabaseHelper
					.getInstance(context)
					.getReadableDatabase()
					.query("gift",
							null,
							"currentUserId = ? and channelId =? ",
							new String[] {
									UserInfo.getCurrentUserId(context
											.getApplicationContext()),
									channelId }, null, null, null);

			ArrayList<ReplyMessage> results = new ArrayList<ReplyMessage>(
					cursor.getCount());

			while (cursor.moveToNext()) {
				MessageRecord record = ChannelMessageDao
						.cursorToMessage(cursor);
				ReplyMessage msg = MessageParser.toMessage(record);
				results.add(msg);
			}

			return results;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	

	/**
	 * 保存礼物，已存在则更新
	 * 
	 * @param context
	 * @param messages
	 */

	public final static synchronized void saveGifts(Context context,
			List messages) {
		// A null or empty list, or a null context, is a no-op.
		if (messages == null || messages.isEmpty() || context == null) {
			return;
		}
		SQLiteDatabase db = DatabaseHelper.getInstance(context)
				.getWritableDatabase();
		// All writes of the batch share one transaction, so an exception on any record rolls back
		// the whole batch.
		db.beginTransaction();
		try {
			MessageRecord record;
			int len = messages.size();
			for (int i = 0; i < len; i++) {
				record = (MessageRecord) messages.get(i);
				if (record != null) {
					// Each record is an upsert keyed on uuid: giftExists selects update for a
					// known uuid and insert otherwise. Null entries are skipped. An element that
					// is not a MessageRecord fails the cast and ends the batch.
					if (giftExists(context, record.getUuid())) {
						db.update("gift", MessageRecord.toContentValues(record),
								"uuid = ?", new String[] { record.getUuid() });
					} else {
						db.insert("gift", null,
								MessageRecord.toContentValues(record));
					}
				}
			}
			// Reached only when every record was written without an exception; endTransaction
			// below commits only in that case.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public static synchronized boolean updateGift(Context context,
			MessageRecord record) {
		// True when at least one row with the record's uuid was updated. A missing row gives false
		// and nothing is inserted.
		return DatabaseHelper
				.getInstance(context)
				.getWritableDatabase()
				.update("gift", MessageRecord.toContentValues(record),
						"uuid = ?", new String[] { record.getUuid() }) > 0;
	}


	/**
	 * Clears the table for every user and channel and returns the number of deleted rows.
	 */
	public final static synchronized int deleteAllGifts(Context context) {
		return DatabaseHelper.getInstance(context).getWritableDatabase()
				.delete("gift", null, null);
	}

	public static synchronized int deleteGiftsByChannel(Context context,
			String channelId) {
		return DatabaseHelper.getInstance(context).getWritableDatabase()
				.delete("gift", "channelId = ?", new String[] { channelId });
	}

	public static synchronized int deleteGift(Context context, String uuid) {
		return DatabaseHelper.getInstance(context).getWritableDatabase()
				.delete("gift", "uuid = ?", new String[] { uuid });
	}

	/**
	 * 判断礼物是否存在
	 * 
	 * @return <code>true</code> if exists, <code>false</code> otherwise
	 */

	private static boolean giftExists(Context context, String mainMessageId) {
		StringBuilder sql = new StringBuilder();
		sql.append("select ");
		sql.append("uuid");
		sql.append(" from ");
		sql.append("gift");
		sql.append(" where uuid = ");
		// The uuid is quoted with sqlEscapeString because it is spliced into raw SQL rather than
		// bound as an argument.
		sql.append(DatabaseUtils.sqlEscapeString(String.valueOf(mainMessageId)));
		final String flag = DatabaseHelper.queryString(context,
				sql.toString());
		// A gift exists only when the looked-up uuid comes back as a non-empty string; null or
		// empty means absent.
		if (flag == null || flag.length() <= 0) {
			return false;
		} else {
			try {
				if (!TextUtils.isEmpty(flag)) {
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}
}
