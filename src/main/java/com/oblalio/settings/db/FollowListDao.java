package com.oblalio.settings.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblalio.comm.database.DatabaseHelper;
import com.oblalio.comm.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the signed-in user follows, kept in the order the server gave, so the follow list can
 * show them without a network.
 */
public final class FollowListDao {

    /**
     * Nothing keeps userId unique, so the same user inserted twice gives two rows.
     */
    private static final String TABLE = "followList";

    private static SQLiteDatabase open(Context context) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context.getApplicationContext()).getWritableDatabase();
        // The table is created on every open, so every method works on a database that never had
        // it.
        db.execSQL("create table if not exists [" + TABLE + "] ( [id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " [userId] TEXT, [nickname] TEXT, [avatar] TEXT);");
        return db;
    }

    /**
     * synchronized on the class, so query, deleteAll and insertAll never overlap within the
     * process.
     */
    public static synchronized List<UserInfo> query(Context context, int offset, int limit) {
        List<UserInfo> users = new ArrayList<UserInfo>();
        // Ordering by the autoincrement id keeps the insert order; e.g. offset 20, limit 20 reads
        // the second page of twenty.
        Cursor cursor = open(context).rawQuery("select userId, nickname, avatar from [" + TABLE
                + "] order by id limit ? offset ?", new String[] { String.valueOf(limit), String.valueOf(offset) });
        try {
            while (cursor.moveToNext()) {
                UserInfo user = new UserInfo();
                user.setUserId(cursor.getString(0));
                user.setNickname(cursor.getString(1));
                user.setAvatar(cursor.getString(2));
                users.add(user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    public static synchronized void deleteAll(Context context) {
        open(context).delete(TABLE, null, null);
    }

    /**
     * Each element must be a UserInfo; anything else throws ClassCastException and the transaction
     * keeps no rows.
     */
    public static synchronized void insertAll(Context context, List users) {
        SQLiteDatabase db = open(context);
        // One transaction: all rows are kept or none, in a single commit.
        db.beginTransaction();
        try {
            for (Object item : users) {
                UserInfo user = (UserInfo) item;
                ContentValues values = new ContentValues();
                values.put("userId", user.getUserId());
                values.put("nickname", user.getNickname());
                values.put("avatar", user.getAvatar());
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
