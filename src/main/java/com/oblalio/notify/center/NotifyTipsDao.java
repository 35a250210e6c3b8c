package com.oblalio.notify.center;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.database.DatabaseHelper;
import com.oblalio.comm.util.AppLog;

public final class NotifyTipsDao {
	
	/**
	 * Check and insert both run under the class lock, so two threads cannot each pass the check
	 * and then insert the same record.
	 */
	public synchronized static void saveIfAbsent(Context applicationContext, String notifyType, String notifyIdex) {
		if (!hasNotify(applicationContext, notifyType, notifyIdex)) {
			insertNotify(applicationContext, notifyType, notifyIdex);
		}
	}
	
	private synchronized static void insertNotify(Context context, String notifyType, String notifyIdex) {
		// Records with no idx are never stored, so hasNotify returns false for them every time.
		if (context == null || TextUtils.isEmpty(notifyIdex)) {
			return;
		}
		try {
			String userId = UserInfo.getUserId(context);
			ContentValues values = new ContentValues();
			values.put("notifyIdex", notifyIdex);
			values.put("notifyType", notifyType);
			// Without a user id the row is stored with no userId, so a non-1000 lookup, which
			// filters by userId, will not match it.
			if (!TextUtils.isEmpty(userId)) {
				values.put("userId", userId);
			}
			DatabaseHelper.getInstance(context).getWritableDatabase().insert("notifyTipsDb", null, values);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 视频通知按通知idx和通知type查重
	// 其他通知类型按通知idx和当前用户id查重
	public synchronized static boolean hasNotify(Context context, String notifyType, String notifyIdex) {
		boolean tag = false;
		if (context != null && !TextUtils.isEmpty(notifyIdex)) {
			SQLiteDatabase database = DatabaseHelper.getInstance(context).getReadableDatabase();
			String userId = UserInfo.getUserId(context);
			Cursor cursor = null;
			try {
				// Type 1000 rows match across users by idx and type alone; every other type
				// matches only for the current user.
				if ("1000".equals(notifyType)) {
					cursor = database.rawQuery("select notifyIdex from notifyTipsDb where notifyIdex =?  and notifyType=?;", new String[]{notifyIdex, notifyType});
				}else {
					cursor = database.rawQuery("select notifyIdex from notifyTipsDb where notifyIdex =?  and userId=?;", new String[]{notifyIdex, userId});
				}
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						tag = cursor.moveToNext();
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
				AppLog.logInfo("sam", "check notify exist error", "fail to check notify exist");
			}finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}else {
			AppLog.logInfo("sam", "check notify exist error", "method parameters error");
		}
		return tag;
	}
	
	// 删除当前用户保存在本地的通知记录
	public synchronized static void deleteNotifies(Context context) {
		if (context != null) {
			String userId = UserInfo.getUserId(context);
			// Deletes from "notifyTipsDb", the same table the insert and lookup use.
			DatabaseHelper.getInstance(context).getWritableDatabase().delete("notifyTipsDb", "userId=?", new String[]{userId});
		}
	}
	
}
