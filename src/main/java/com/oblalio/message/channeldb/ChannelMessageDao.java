/*
 * Stores channel messages in the ChannelMessage SQLite table, which it reaches through the shared
 * DatabaseHelper, and rebuilds MessageRecord objects from its rows with cursorToMessage. Single
 * writes go through saveMessage, which looks the uuid up and then either rewrites the row or
 * inserts it. The batch writers saveMessages and saveBatch work in two phases: they first sort the
 * records into updates and inserts by probing each uuid, then run compiled statements for both
 * lists inside one transaction. Reads filter by channel, uuid, mainUuid, message types, send
 * status, the overdue flag and msgClasses. Instance methods lock the shared instance, while the
 * static methods lock the class object.
 */
package com.oblalio.message.channeldb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.database.DatabaseHelper;
import com.oblalio.message.model.MessageRecord;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.store.MessageStore;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.manager.MessageConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ChannelMessageDao implements MessageStore {
	/**
	 * Created on the first getInstance call and returned to every later caller.
	 */
	private static ChannelMessageDao instance = null;

	public static ChannelMessageDao getInstance() {
		if (instance == null) {
			instance = new ChannelMessageDao();
		}
		return instance;
	}

	/**
	 * The base values come from MessageRecord.toContentValues, and pageNum is added to them.
	 * putTextColumns then writes content, messageText and emotionId, replacing any values already
	 * held under those keys.
	 */
	private synchronized void insertMessage(Context context,
			MessageRecord message, int pageNum) {
		final ContentValues values = MessageRecord.toContentValues(message);
		values.put("pageNum", pageNum);
		putTextColumns(values, message);
		SQLiteDatabase dbm = DatabaseHelper.getInstance(context)
				.getWritableDatabase();
		dbm.insert("ChannelMessage", null, values);
	}

	@Override
	public synchronized void deleteByUuid(Context context,
			final String deleteUuid) {
		// existsByUuid returns false for a null context or an empty uuid, so those inputs delete
		// nothing. A uuid with no row also skips the statement.
		if (existsByUuid(context, deleteUuid)) {
			String deleteSql = "delete from ChannelMessage where uuid = ? ";
			DatabaseHelper.getInstance(context).getWritableDatabase()
					.execSQL(deleteSql, new String[] { deleteUuid });
		}
	}

	public synchronized void deleteByChannelAndType(Context context,
			String channelId, String typeString) {
		// The type is bound as text, and every row that matches both the channel and the type is
		// removed.
		String deleteSql = "delete  from ChannelMessage where channelId = ? and messageType = ?";
		SQLiteDatabase db = DatabaseHelper.getInstance(context)
				.getWritableDatabase();
		db.execSQL(deleteSql, new String[] { channelId, typeString });
	}
	public synchronized void  deleteByChannelTypes(Context mC,String channelId, String queryTypes, int sortMode) {
		// queryTypes, the send status 0 and sortMode are formatted into the SQL text, and only
		// channelId is bound. With queryTypes "1,2" and sortMode 3 the clause reads "messageType
		// in (1,2) and sendStatus = 0 and sortmode = 3". queryTypes must therefore already be a
		// comma-separated list that can sit inside IN.
		String deleteSql = "delete from ChannelMessage where channelId = ? and messageType in (%s) and sendStatus =  %s and sortmode =  %s";
		DatabaseHelper.getInstance(mC).getWritableDatabase().execSQL(String.format(deleteSql,
				queryTypes, 0, sortMode), new Object[] { channelId });
	}

	@Override
	public synchronized void deleteByMainUuid(Context context,
			final String mainUuid) {
		// Only rows of this mainUuid whose sendStatus is 0 are removed. Rows with any other status
		// stay.
		String deleteSql = "delete  from ChannelMessage where mainUuid = ? and sendStatus = ?";
		SQLiteDatabase db = DatabaseHelper.getInstance(context)
				.getWritableDatabase();
		db.execSQL(deleteSql, new String[] { mainUuid, String.valueOf(0) });
	}

	private synchronized void updateMessage(Context context,
			MessageRecord message) {
		// Rewrites every listed column of the row found by uuid. pageNum, sortMode and msgClasses
		// are not in the list, so they keep the values stored at insert time.
		String updateSql = "update ChannelMessage set currentUserId =?, sendUserId =?, serverHostId =?, channelId=?, categoryId=?, uuid=?, mainUuid=?, jsonContent=?, messageType=?, contentType=?, serverTime=?, sendStatus=?, overdue=?, content=?, messageText=?, emotionId=?  where uuid = ? ";
		
		
		// There are seventeen arguments: sixteen SET values in column order, then the uuid again
		// for the WHERE clause. Numeric fields are passed as their decimal text.
		Object[] args = new Object[] { 
		message.getCurrentUserId(),
		message.getSendUserId(),
		message.getServerHostId(),
		message.getChannelId(),
		message.getCategoryId(),
		message.getUuid(),
		message.getMainUuid(), 
		message.getJsonContent(), 
		String.valueOf(message.getMessageType()), 
		String.valueOf(message.getContentType()),
		String.valueOf(message.getServerTime()), 
		String.valueOf(message.getSendStatus()), 
		String.valueOf(message.getOverdue()),
		message.getContent(),
		message.getMessageText(),
		message.getEmotionId(),
		message.getUuid()};
			
			
		SQLiteDatabase db = DatabaseHelper.getInstance(context)
				.getWritableDatabase();
		db.execSQL(updateSql, args);
	}

	public synchronized void updateJsonContent(Context context,
			String messageUuid, final ReplyMessage message, int sendStatus) {
		// The reply is serialised with ReplyMessage.toJson(message, false), and sendStatus is set
		// to the caller's value. If no row has this uuid, nothing changes.
		String updateSql = "update ChannelMessage set jsonContent = ?,  sendStatus= ?  where uuid = ?";

		String[] args = new String[] {
				ReplyMessage.toJson(message, false), String.valueOf(sendStatus),
				messageUuid, };

		SQLiteDatabase db = DatabaseHelper.getInstance(context)
				.getWritableDatabase();
		db.execSQL(updateSql, args);
	}

	@Override
	public synchronized void updateContentAndTime(Context context,
			String messageUuid, String jsonContent, long time) {
		// This writes the new JSON and time, and it also always sets sendStatus to 1, whatever the
		// row held before.
		String updateSql = "update ChannelMessage set jsonContent = ?,  serverTime =?, sendStatus= ?  where uuid = ?";

		String[] args = new String[] {
				jsonContent,String.valueOf(time), String.valueOf(1),
				messageUuid, };

		SQLiteDatabase db = DatabaseHelper.getInstance(context)
				.getWritableDatabase();
		db.execSQL(updateSql, args);
		
	}
	@Override
	synchronized public  MessageRecord findByChannelAndUuid(Context context,
			String channelId, String messageUuid) {
		Cursor cursor = null;
		MessageRecord message = null;
		try {
			// Returns the first row that matches both channel and uuid, or null. Any exception is
			// printed and also produces null. The finally block closes the cursor on every path.
			String findSql = "select * from ChannelMessage  where  channelId = ? and uuid = ? ";
			String[] name = new String[] { channelId, messageUuid };
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getReadableDatabase();
			cursor = db.rawQuery(findSql, name);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				message = cursorToMessage(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return message;
	}

	@Override
	synchronized public MessageRecord findByUuid(Context context,
			String messageUuid) {
		Cursor cursor = null;
		MessageRecord message = null;
		try {
			// Same lookup as findByChannelAndUuid but across all channels. incrementCounter relies
			// on it to load the row it rewrites.
			String findSql = "select * from ChannelMessage  where  uuid = ? ";
			String[] name = new String[] { messageUuid };
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getReadableDatabase();
			cursor = db.rawQuery(findSql, name);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				message = cursorToMessage(cursor);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return message;
	}

	@Override
	public  MessageRecord findByUuidAndOverdue(Context context,
			String messageUuid, int overdue) {
		// Matches the overdue value exactly as given. A row that exists with a different overdue
		// value yields null.
		String findSql = "select * from ChannelMessage   where  uuid = ?  and overdue = ? ";
		String[] name = new String[] { messageUuid, String.valueOf(overdue) };

		Cursor cursor = null;
		MessageRecord message = null;
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getReadableDatabase();
			cursor = db.rawQuery(findSql, name);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				message = cursorToMessage(cursor);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return message;
	}

	synchronized public List queryByPage(
			Context context , String channelId, String queryTypes,
			int page, int sortMode) {
		List<MessageRecord> messageList = new ArrayList<MessageRecord>();
		Cursor cursor = null;
		// Apart from channelId, every value is formatted into the text: sendStatus 0, the sort
		// mode, the page, MessageConstants.OVERDUE_STATE and msgClasses 0. With page 2 and
		// sortMode 1 only rows stored with pageNum 2 and sortMode 1 come back, in ascending id
		// order.
		String findSql = "select * from ChannelMessage where channelId = ? and messageType in (%s) and sendStatus = %s and sortMode = %s and pageNum = %s and overdue = %s and  msgClasses =%s  order by id asc ";
		findSql = String.format(findSql,
				queryTypes, String.valueOf(0),sortMode  , page, MessageConstants.OVERDUE_STATE,0);

		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getReadableDatabase();
			cursor = db.rawQuery(findSql, new String[] { String.valueOf(channelId) });
			// An empty result or a failed query leaves messageList empty, so callers get an empty
			// list, never null.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					MessageRecord message = cursorToMessage(cursor);
					messageList.add(message);
				} while (cursor.moveToNext());
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return messageList;
	}

	@Override
	public List queryByMainUuidSorted(
			Context context, String channelId,
			String mainUuid, String queryTypes, String sortOrder) {
		// msgClasses is fixed at 0 here, and "group by uuid" returns one row per uuid.
		String findSql = "select * from ChannelMessage where channelId = ? and mainUuid = ? and messageType in (%s)  and sendStatus = %s and overdue = %s and msgClasses = %s group by uuid order by serverTime %s ";
		// The caller's order is used only if it equals "asc" or "desc" ignoring case. Anything
		// else, including null or an empty string, falls back to ascending. For example, "DESC" is
		// kept as given, while "newest" becomes "asc".
		String order = "asc";
		if (!TextUtils.isEmpty(sortOrder)
				&& (sortOrder.toLowerCase(Locale.getDefault()).equals("desc")
				|| sortOrder.toLowerCase(Locale.getDefault()).equals("asc"))) {
			order = sortOrder;
		}
		Cursor cursor = null;
		List<MessageRecord> messageList = new ArrayList<MessageRecord>();
		findSql = String.format(findSql,
				queryTypes, String.valueOf(0),MessageConstants.OVERDUE_STATE,0, order);
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getReadableDatabase();
			cursor = db.rawQuery(findSql, new String[] { String.valueOf(channelId), String.valueOf(mainUuid) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					MessageRecord message = cursorToMessage(cursor);
					messageList.add(message);
				} while (cursor.moveToNext());
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return messageList;
	}
	@Override
	public List queryByMainUuidLimited(Context context,
			String channelId, String mainUuid, String queryTypes) {
		// Unlike the sorted variant, this filters msgClasses 1. It always returns at most the
		// first 30 rows by id, since the offset is fixed at 0.
		String findSql = "select * from ChannelMessage where channelId = ? and mainUuid = ? and messageType in (%s)  and sendStatus = %s and overdue = %s and msgClasses = %s group by uuid order by id asc limit %s offset %s";
		/*查询数据*/
		Cursor cursor = null;
		List<MessageRecord> messageList = new ArrayList<MessageRecord>();
		findSql = String.format(findSql,
				queryTypes, String.valueOf(0),MessageConstants.OVERDUE_STATE,1, 
				String.valueOf(30), String.valueOf(0));
	
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getReadableDatabase();
			cursor = db.rawQuery(findSql, new String[] { String.valueOf(channelId), String.valueOf(mainUuid) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					MessageRecord message = cursorToMessage(cursor);
					messageList.add(message);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return messageList;
	}
	@Override
	synchronized public void saveMessage(Context context,
			MessageRecord message, int page) {
		// A non-empty string from queryStringWithArgs counts as an existing row. An update keeps
		// the row's stored pageNum, while an insert records the page passed in.
		String queries = "select * from ChannelMessage where uuid = ? ";
		String messageQuery = DatabaseHelper.queryStringWithArgs(context,
				queries, new String[] { message.getUuid() });
		if (messageQuery != null && messageQuery.length() > 0) {
			message.getUuid();
			updateMessage(context, message);
		} else {
			insertMessage(context, message, page);
		}
	}
	public synchronized void saveMessages(final Context context,
			final List<MessageRecord> messages) {
		// updates and inserts are filled in the first phase and drained in the second, so a uuid
		// counts as existing only if its row was there before this call began.
		List<MessageRecord> updates = new ArrayList<>();
		List<MessageRecord> inserts = new ArrayList<>();
		SQLiteDatabase mdb;
		if ((mdb = DatabaseHelper.getInstance(context).getWritableDatabase()) != null) {
			// Seventeen placeholders: sixteen SET values, then the uuid in the WHERE clause, the
			// same layout as updateMessage.
			String updateSql = "update ChannelMessage set  currentUserId \t\t\t= ?, sendUserId \t\t\t\t=?, serverHostId \t\t\t\t=?, channelId \t\t\t\t=?, categoryId \t\t\t\t=?, uuid\t\t\t\t\t\t=?, mainUuid\t\t\t\t\t=?, jsonContent\t\t\t\t=?, messageType \t\t\t\t=?, contentType \t\t\t\t=?, serverTime\t\t\t\t=?, sendStatus\t\t\t\t=?, overdue\t\t\t\t\t=?, content=?, messageText=?, emotionId=? where uuid \t\t\t\t= ?";

			Cursor cursor = null;
			String sql = "select * from ChannelMessage where uuid = ? ";

			// Seventeen columns, ending with pageNum and the three text columns. sortMode and
			// msgClasses are not listed, so they take the table's default for new rows.
			String insertSql = " insert into ChannelMessage(currentUserId \t\t\t\t\t,sendUserId \t\t\t\t\t,serverHostId \t\t\t\t\t,channelId \t\t\t\t\t\t,categoryId \t\t\t\t\t,uuid \t\t\t\t\t\t\t,mainUuid \t\t\t\t\t\t,jsonContent \t\t\t\t\t,messageType \t\t\t\t\t,contentType \t\t\t\t\t,serverTime \t\t\t\t\t,sendStatus \t\t\t\t\t,overdue,  pageNum, content, messageText, emotionId)values (?,?,?,?,?,?,?,?,?,?,?,?,?, ?,?,?,?)";

			SQLiteStatement update = null;
			SQLiteStatement insert = null;

			try {
				for (MessageRecord parameter : messages) {
					// Each probe closes its cursor in both branches before the next iteration, so
					// at most one cursor is open at a time.
					cursor = mdb.rawQuery(sql, new String[] { parameter.getUuid() });
					if (cursor != null && cursor.getCount() > 0) {
						updates.add(parameter);
						if (cursor != null) {
							cursor.close();
						}
					} else {
						inserts.add(parameter);
						if (cursor != null) {
							cursor.close();
						}
					}
				}

				// Each compiled statement is reused for every record. All of its indexes are
				// rebound before each execution, so no value carries over from the previous
				// record.
				update = mdb.compileStatement(updateSql);
				insert = mdb.compileStatement(insertSql);

				// The transaction opens only after classification. If any bind or execution
				// throws, setTransactionSuccessful is skipped and endTransaction rolls back every
				// write made by this call.
				mdb.beginTransaction();
				for (MessageRecord message : updates) {
					bindText(update, 1, message.getCurrentUserId());
					bindText(update, 2, message.getSendUserId());
					bindText(update, 3, message.getServerHostId());
					bindText(update, 4, message.getChannelId());
					bindText(update, 5, message.getCategoryId());
					bindText(update, 6, message.getUuid());
					bindText(update, 7, message.getMainUuid());
					bindText(update, 8, message.getJsonContent());
					bindText(update, 9, String.valueOf(message.getMessageType()));
					bindText(update, 10, String.valueOf(message.getContentType()));
					bindText(update, 11, String.valueOf(message.getServerTime()));
					bindText(update, 12, String.valueOf(message.getSendStatus()));
					// overdue is written as 0 for every record, whatever getOverdue holds.
					bindText(update, 13, String.valueOf(0));
					bindText(update, 14, message.getContent());
					bindText(update, 15, message.getMessageText());
					bindText(update, 16, message.getEmotionId());
					bindText(update, 17, message.getUuid());
					update.executeInsert();
				}

				for (MessageRecord message : inserts) {
					bindText(insert, 1, message.getCurrentUserId());
					bindText(insert, 2, message.getSendUserId());
					bindText(insert, 3, message.getServerHostId());
					bindText(insert, 4, message.getChannelId());
					bindText(insert, 5, message.getCategoryId());
					bindText(insert, 6, message.getUuid());
					bindText(insert, 7, message.getMainUuid());
					bindText(insert, 8, message.getJsonContent());
					bindText(insert, 9, String.valueOf(message.getMessageType()));
					bindText(insert, 10, String.valueOf(message.getContentType()));
					bindText(insert, 11, String.valueOf(message.getServerTime()));
					bindText(insert, 12, String.valueOf(message.getSendStatus()));
					bindText(insert, 13, String.valueOf(0));
					// Every row inserted by this method gets pageNum 1.
					bindText(insert, 14, String.valueOf(1));
					bindText(insert, 15, message.getContent());
					bindText(insert, 16, message.getMessageText());
					bindText(insert, 17, message.getEmotionId());
					insert.executeInsert();
				}
				mdb.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (mdb != null)
					mdb.endTransaction();
				if (insert != null)
					insert.close();
				if (update != null)
					update.close();
				if (cursor != null)
					cursor.close();
			}
		}
	}

	public static synchronized void saveBatch(Context context,
			List<MessageRecord> messageList, int msgClass, int sortMode, int pageNum) {
		// A null or empty list returns before the database is opened.
		if (messageList == null || messageList.isEmpty()) {
			return;
		}
		List<MessageRecord> inserts = new ArrayList<MessageRecord>();
		List<MessageRecord> updates = new ArrayList<MessageRecord>();
		String updateSql = "update ChannelMessage set  currentUserId \t= ?, sendUserId \t\t=?, serverHostId \t=?, channelId \t\t=?, categoryId \t\t=?, uuid\t\t\t=?, mainUuid\t\t=?, jsonContent\t\t=?, messageType \t=?, contentType \t=?, serverTime\t\t=?, sendStatus\t\t=?, overdue\t\t\t=?, content=?, messageText=?, emotionId=? where uuid \t\t= ?";
		
		String insertSql = " insert into ChannelMessage( currentUserId        , sendUserId \t\t\t, serverHostId \t\t, channelId \t\t\t, categoryId \t\t\t, uuid \t\t\t\t, mainUuid \t\t\t, jsonContent \t\t, messageType \t\t, contentType \t\t, serverTime \t\t\t, sendStatus \t\t\t, overdue\t\t\t\t,  sortMode\t\t\t\t,  msgClasses\t\t\t\t,  pageNum, content, messageText, emotionId)values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ?,?,?,?)";

		SQLiteDatabase mdb;
		if ((mdb = DatabaseHelper.getInstance(context).getWritableDatabase()) != null) {
			SQLiteStatement update = null;
			SQLiteStatement insert = null;
			Cursor cursor = null;
			// A row counts as existing only if both the uuid and msgClass match. So a uuid stored
			// under a different msgClasses goes to the insert list and gets a second row.
			String sql = "select * from ChannelMessage where uuid = ?  and msgClasses = ? ";
			try {
				for (MessageRecord parameter : messageList) {
					cursor = mdb.rawQuery(sql,
							new String[] { parameter.getUuid() , String.valueOf(msgClass)});

					if (cursor != null && cursor.getCount() > 0) {
						updates.add(parameter);
						if (cursor != null) {
							cursor.close();
						}
					} else {
						inserts.add(parameter);
						if (cursor != null) {
							cursor.close();
						}
					}
				}

				// The update statement matches by uuid alone, so it rewrites every row with that
				// uuid, whatever its msgClasses.
				update = mdb.compileStatement(updateSql);
				insert = mdb.compileStatement(insertSql);
				
				// All writes share one transaction. A failure in any of them leaves the table as
				// it was before the loops.
				mdb.beginTransaction();
				for (MessageRecord message : updates) {
					bindText(update, 1, message.getCurrentUserId());
					bindText(update, 2, message.getSendUserId());
					bindText(update, 3, message.getServerHostId());
					bindText(update, 4, message.getChannelId());
					bindText(update, 5, message.getCategoryId());
					bindText(update, 6, message.getUuid());
					bindText(update, 7, message.getMainUuid());
					bindText(update, 8, message.getJsonContent());
					bindText(update, 9, String.valueOf(message.getMessageType()));
					bindText(update, 10, String.valueOf(message.getContentType()));
					bindText(update, 11, String.valueOf(message.getServerTime()));
					bindText(update, 12, String.valueOf(message.getSendStatus()));
					// As in saveMessages, overdue is reset to 0 on every updated row.
					bindText(update, 13, String.valueOf(0));
					bindText(update, 14, message.getContent());
					bindText(update, 15, message.getMessageText());
					bindText(update, 16, message.getEmotionId());
					bindText(update, 17, message.getUuid());
					update.executeInsert();
				}
				
				for (MessageRecord message : inserts) {
					bindText(insert, 1, message.getCurrentUserId());
					bindText(insert, 2, message.getSendUserId());
					bindText(insert, 3, message.getServerHostId());
					bindText(insert, 4, message.getChannelId());
					bindText(insert, 5, message.getCategoryId());
					bindText(insert, 6, message.getUuid());
					bindText(insert, 7, message.getMainUuid());
					bindText(insert, 8, message.getJsonContent());
					bindText(insert, 9, String.valueOf(message.getMessageType()));
					bindText(insert, 10, String.valueOf(message.getContentType()));
					bindText(insert, 11, String.valueOf(message.getServerTime()));
					bindText(insert, 12, String.valueOf(message.getSendStatus()));
					bindText(insert, 13, String.valueOf(0));
					// Only inserted rows receive this batch's sortMode, msgClass and pageNum.
					// Updated rows keep their stored values, because updateSql does not touch
					// those columns.
					bindText(insert, 14, String.valueOf(sortMode));
					bindText(insert, 15, String.valueOf(msgClass));
					bindText(insert, 16, String.valueOf(pageNum));
					bindText(insert, 17, message.getContent());
					bindText(insert, 18, message.getMessageText());
					bindText(insert, 19, message.getEmotionId());
					insert.executeInsert();
				}
				mdb.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (mdb != null)
					mdb.endTransaction();
				if (insert != null)
					insert.close();
				if (update != null)
					update.close();
				if (cursor != null)
					cursor.close();
			}
		}
	}

	@Override
	public synchronized void incrementCounter(Context mContext,
			ReplyMessage replyMessage) {
		// A reply whose uuid has no stored row is ignored.
		MessageRecord tempMessage = findByUuid(mContext, replyMessage.getUuid());
		if (tempMessage == null) {
			return;
		}
		ReplyMessage params;
		// The stored JSON is parsed back into a ReplyMessage, the counter is raised by one and the
		// JSON is rebuilt. For example, a counter of 4 is stored as 5. The whole row is then
		// written back through updateMessage.
		params = MessageParser.toMessage(tempMessage);
		int counter = params.getCounter() + 1;
		params.setCounter(counter);
		tempMessage.setJsonContent(ReplyMessage.toJson(params, false));
		replyMessage.getUuid();
		updateMessage(mContext, tempMessage);
	}

	public synchronized void updateField(Context context, String field, String value,
			String jsonKey, String countNum) {
		// field and jsonKey are column names joined into the SQL text, while value and countNum
		// are bound. For example, field "sendStatus" with jsonKey "uuid" gives "update
		// ChannelMessage set sendStatus=  ?  where uuid = ?".
		String updateSql = "update ChannelMessage set " + field
				+ "=  ?  where " + jsonKey + " = ?";
		SQLiteDatabase db = DatabaseHelper.getInstance(context)
				.getReadableDatabase();
		db.execSQL(updateSql, new String[] { value, countNum });
	}

	@Override
	public synchronized boolean existsByUuid(Context mContext,
			final String messageUuid) {
		// Returns false without querying when the context is null or the uuid is empty.
		if (mContext == null || TextUtils.isEmpty(messageUuid))
			return false;
		String sql = "select uuid from ChannelMessage where uuid= ? ";
		String[] paramsSql = new String[] { messageUuid };
		String result = DatabaseHelper.queryStringWithArgs(mContext, sql,
				paramsSql);
		// A null or empty result from queryStringWithArgs counts as absent.
		boolean flag = result != null && result.length() > 0;
		return flag;
	}

	public synchronized  List queryByUserChannelType(Context context,
			String channelId, String queryTypes) {
		// Only rows of the current user are returned, and sendStatus must differ from 0, which is
		// the opposite of queryByPage. There is no msgClasses filter. Rows are grouped by uuid and
		// ordered newest serverTime first.
		String findSql = "select * from ChannelMessage where currentUserId = ? and channelId = ? and messageType in (%s) and sendStatus != %s and overdue = %s group by uuid order by serverTime desc";
		Cursor cursor = null;
		List<MessageRecord> messageList = new ArrayList<MessageRecord>();
		// The user id comes from UserInfo and is bound as text. String.valueOf turns a null id
		// into the text "null".
		String userId = UserInfo.getUserId(context);
		findSql = String.format(findSql,
				queryTypes, String.valueOf(0),MessageConstants.OVERDUE_STATE);
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(context)
					.getReadableDatabase();
			cursor = db.rawQuery(findSql, new String[] { String.valueOf(userId), String.valueOf(channelId) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					MessageRecord message = cursorToMessage(cursor);
					messageList.add(message);
				} while (cursor.moveToNext());
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return messageList;
	}
	@Override
	public synchronized List queryByMainUuidForUser(Context cx,
			final String mainUuid) {
		// messageType is fixed at "-2" and sendStatus must not be 0. overdue is the literal 0
		// here, not MessageConstants.OVERDUE_STATE. Rows come back oldest first.
		String findSql = "select * from ChannelMessage where currentUserId = ? and mainUuid = ? and messageType = ? and sendStatus != ? and overdue = 0 group by uuid order by serverTime asc";
		List<MessageRecord> messageList = new ArrayList<MessageRecord>();
		String[] name = new String[] { UserInfo.getUserId(cx), mainUuid, "-2",
				String.valueOf(0) };
		Cursor cursor = null;
		try {
			SQLiteDatabase db = DatabaseHelper.getInstance(cx)
					.getReadableDatabase();
			cursor = db.rawQuery(findSql, name);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					MessageRecord message = cursorToMessage(cursor);
					messageList.add(message);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return messageList;
	}

	/**
	 * bindString refuses null, and parsed records leave several columns unset.
	 */
	private static void bindText(SQLiteStatement statement, int index, String value) {
		if (value == null) {
			statement.bindNull(index);
		} else {
			statement.bindString(index, value);
		}
	}

	private static void putTextColumns(ContentValues values, MessageRecord message) {
		values.put("content", message.getContent());
		values.put("messageText", message.getMessageText());
		values.put("emotionId", message.getEmotionId());
	}

	/**
	 * Reads the row the cursor currently points at, so callers must position the cursor first.
	 * Every query here selects all columns, which supplies each column read below.
	 */
	public static MessageRecord cursorToMessage(Cursor cursor) {
		MessageRecord mtmp = new MessageRecord();
		// currentUserId and sendUserId are read as integers and then turned into text. A stored
		// 1024 becomes "1024".
		mtmp.setCurrentUserId(String.valueOf(cursor.getInt(cursor.getColumnIndex("currentUserId"))));
		mtmp.setSendUserId( String.valueOf( cursor.getInt(cursor.getColumnIndex("sendUserId"))));
		mtmp.setChannelId( cursor.getString(cursor.getColumnIndex("channelId")));
		mtmp.setCategoryId( cursor.getString(cursor.getColumnIndex("categoryId")));

		mtmp.setServerHostId( cursor.getString(cursor.getColumnIndex("serverHostId")));
		mtmp.setUuid( cursor.getString(cursor.getColumnIndex("uuid")));
		mtmp.setMainUuid( cursor.getString(cursor.getColumnIndex("mainUuid")));
		mtmp.setJsonContent( cursor.getString(cursor.getColumnIndex("jsonContent")));

		// pageNum, sortMode and msgClasses are not read back, so a record loaded here carries none
		// of them.
		mtmp.setMessageType( cursor.getInt(cursor.getColumnIndex("messageType")));
		mtmp.setContentType( cursor.getInt(cursor.getColumnIndex("contentType")));
		mtmp.setServerTime( cursor.getLong(cursor.getColumnIndex("serverTime")));

		mtmp.setSendStatus( cursor.getInt(cursor.getColumnIndex("sendStatus")));
		mtmp.setOverdue( cursor.getInt(cursor.getColumnIndex("overdue")));
		mtmp.setContent( cursor.getString(cursor.getColumnIndex("content")));
		mtmp.setMessageText( cursor.getString(cursor.getColumnIndex("messageText")));
		mtmp.setEmotionId( cursor.getString(cursor.getColumnIndex("emotionId")));
		return mtmp;
	}

	/**
	 * 把所有正在发送的消息都置为发送失败
	 */
	synchronized public static void markSendingAsFailed(Context context) {
		// Only rows with sendStatus 1 and msgClasses 6 change, to -1. updateContentAndTime sets
		// status 1, so its rows are reset here when their class is 6.
		String upateSQL = "update ChannelMessage set sendStatus=-1 where sendStatus=1 and msgClasses=6";
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.execSQL(upateSQL);
	}
	
	/** 获取公告 */
	synchronized public static List queryNotices(Context context,String channelId){
		// With no current user id, the currentUserId filter is dropped and matching rows of every
		// user are returned. msgClasses 7 and messageType 11 are fixed in both branches.
		String userId = UserInfo.getUserId(context);
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		Cursor cursor = null;
		if(TextUtils.isEmpty(userId)){
			String sql  = "select * from ChannelMessage where msgClasses = ? and channelId= ? and messageType=? ";
			cursor = db.rawQuery(sql, new String[]{String.valueOf(7),channelId,String.valueOf(11)});
		}else{
			String sql  = "select * from ChannelMessage where msgClasses = ? and channelId= ? and messageType=? and currentUserId=? ";
			cursor = db.rawQuery(sql, new String[]{String.valueOf(7),channelId,String.valueOf(11),userId});
		}
		// The list is sized to the row count, because one entry is added per row.
		List<ReplyMessage> results = new ArrayList<ReplyMessage>(cursor.getCount());
		ReplyMessage tempMessage;
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// Each row is converted into a ReplyMessage, so this returns parsed replies
					// rather than MessageRecords. With no catch block, a parse failure propagates
					// to the caller after finally closes the cursor.
					tempMessage = MessageParser.toMessage(cursorToMessage(cursor));
					results.add(tempMessage);
				} while (cursor.moveToNext());
			}
		} finally {
			cursor.close();
		}
		return results;
	}

}
