/*
 * Maintains channelRelation rows linking a userId to a channelId, each holding a statue value, an
 * unread count and optionally an add date. The save methods ask hasRelation whether the pair
 * already has a row, then update it or insert one. An update only touches unReadNumbers, plus
 * addDate where given, and leaves statue as stored. Each write runs directly under a monitor on
 * the database object when the current thread already holds its lock, and otherwise inside a
 * transaction of its own. Deletes build literal SQL escaped with sqlEscapeString and pass it to
 * DatabaseHelper.execSql.
 */
package com.oblalio.channel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.oblalio.comm.database.DatabaseHelper;

/**
 * 类描述：频道与用户关系表
 */
public final class ChannelRelationDao {

    /**
     * 保存或更新用户与频道的关系
     *
     * @param context
     * @param userId
     * @param statue
     * @param channelId
     * @param unReadNumbers
     */
    public synchronized static void saveRelation(Context context, String userId, int statue, String channelId, int unReadNumbers) {
        // An existing row keeps its statue; only unReadNumbers is rewritten, through
        // updateUnreadNumbers. An empty channelId makes hasRelation return false, so such a call
        // takes the insert branch.
        if (context == null) {
            return;
        }

        if (hasRelation(context, channelId, userId)) {
            updateUnreadNumbers(context, userId, channelId, unReadNumbers);
        } else {
            ContentValues values = new ContentValues();
            values.put("channelId", channelId);
            values.put("userId", userId);
            values.put("statue", statue);
            values.put("unReadNumbers", unReadNumbers);

            SQLiteDatabase db = DatabaseHelper.getInstance(context)
                    .getWritableDatabase();

            // When this thread already holds the database lock, the insert runs directly.
            // Otherwise it gets its own transaction, which commits only if
            // setTransactionSuccessful is reached before endTransaction.
            if (db.isDbLockedByCurrentThread()) {
                synchronized (db) {
                    db.insert("channelRelation", null, values);
                }
            } else {
                db.beginTransaction();
                try {
                    db.insert("channelRelation", null, values);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * 保存或更新用户与频道的关系（含加入日期）
     *
     * @param context
     * @param userId
     * @param statue
     * @param channelId
     * @param unReadNumbers
     * @param addDate
     */
    public synchronized static void saveRelationWithDate(Context context, String userId, int statue, String channelId, int unReadNumbers, String addDate) {
        if (context == null) {
            return;
        }

        // For an existing pair, unReadNumbers and addDate are overwritten and statue is left as
        // stored. For a new pair, all five columns are inserted.
        if (hasRelation(context, channelId, userId)) {
            if (TextUtils.isEmpty(channelId)) {
                return;
            }

            ContentValues values = new ContentValues();
            values.put("unReadNumbers", unReadNumbers);
            values.put("addDate", addDate);

            SQLiteDatabase db = DatabaseHelper.getInstance(context)
                    .getWritableDatabase();

            if (db.isDbLockedByCurrentThread()) {
                synchronized (db) {
                    db.update("channelRelation", values,
                            "channelId = ? and userId = ?",
                            new String[]{channelId, userId});
                }
            } else {
                db.beginTransaction();
                try {
                    db.update("channelRelation",
                            values,
                            "channelId = ? and userId = ?",
                            new String[]{
                                    channelId, userId});
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } else {
            ContentValues values = new ContentValues();
            values.put("channelId", channelId);
            values.put("userId", userId);
            values.put("statue", statue);
            values.put("unReadNumbers", unReadNumbers);
            values.put("addDate", addDate);

            SQLiteDatabase db = DatabaseHelper.getInstance(context)
                    .getWritableDatabase();

            if (db.isDbLockedByCurrentThread()) {
                synchronized (db) {
                    db.insert("channelRelation", null, values);
                }
            } else {
                db.beginTransaction();
                try {
                    db.insert("channelRelation", null, values);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * 用户与频道相关信息表--修改未读数
     *
     * @param context
     * @param userId
     * @param channelId
     * @param unReadNumbers
     */
    public static void updateUnreadNumbers(Context context, String userId, String channelId,
                                           int unReadNumbers) {
        // Not synchronized, so direct calls are not serialized with this class's synchronized
        // methods. An empty channelId returns without writing.
        if (TextUtils.isEmpty(channelId)) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("unReadNumbers", unReadNumbers);

        SQLiteDatabase db = DatabaseHelper.getInstance(context)
                .getWritableDatabase();

        // A pair with no row is left as it is: the update changes zero rows and creates nothing.
        if (db.isDbLockedByCurrentThread()) {
            synchronized (db) {
                db.update("channelRelation",
                        values,
                        "channelId = ? and userId = ?",
                        new String[]{
                                channelId, userId});
            }
        } else {
            db.beginTransaction();
            try {
                db.update("channelRelation",
                        values,
                        "channelId = ? and userId = ?",
                        new String[]{
                                channelId, userId});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 删除用户所有的频道关系
     *
     * @param context
     * @param userId
     */
    public synchronized static void deleteRelationsByUser(Context context,
                                                          String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Removes the user's relations with every channel. A null or empty userId returns, so the
        // delete never runs without a user condition.
        String sqlWhere = "delete from channelRelation  where    userId="
                + DatabaseUtils.sqlEscapeString(userId);

        DatabaseHelper.execSql(context, sqlWhere);
    }

    /**
     * 删除指定频道下用户的关系
     *
     * @param context
     * @param dell_channel_id
     * @param userId
     */
    public synchronized static void deleteRelation(Context context, String dell_channel_id, String userId) {
        if (TextUtils.isEmpty(dell_channel_id)) return;
        // userId passes through String.valueOf, so a null user is matched as the text null instead
        // of skipping the delete.
        String sqlWhere = "delete from channelRelation  where  channelId=" + DatabaseUtils.sqlEscapeString(dell_channel_id)
                + " and  userId=" + DatabaseUtils.sqlEscapeString(String.valueOf(userId));
        DatabaseHelper.execSql(context, sqlWhere);
    }


    /**
     * 判断是否存在相对应的会员与频道关系记录
     *
     * @param context
     * @param channelId
     * @param userId
     * @return
     */
    private synchronized static boolean hasRelation(Context context, String channelId, String userId) {
        if (context == null) {
            return false;
        }

        boolean hasRelation = false;

        // An empty channelId counts as no relation without running the query.
        if (TextUtils.isEmpty(channelId)) {
            return hasRelation;
        }

        String sql = "select * from channelRelation where channelId=?  and  userId=?";

        // query
        Cursor cursor = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(sql, new String[]{channelId, userId});

        if (cursor != null) {
            try {
                // Any matching row, duplicates included, yields true. An exception is printed and
                // leaves the result false.
                if (cursor.getCount() > 0) {
                    hasRelation = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return hasRelation;
    }
}
