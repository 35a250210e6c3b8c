/*
 * Persists and reads channel banners through the shared DatabaseHelper database. Every method is
 * synchronized on the class, so a save, load or delete never interleaves with another one from
 * this class. saveBanners writes AdInfo fields into columns, and loadBanners rebuilds AdInfo
 * objects from the same column names; the id is read back through setId from the column that
 * getUuid filled.
 */
package com.oblalio.message.channeldb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblalio.comm.database.DatabaseHelper;
import com.oblalio.message.model.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The banners of each channel's topic list (table channelBanner), kept so the list shows them
 * before the network answers.
 */
public final class BannerStore {
    static final String TABLE = "channelBanner";

    private BannerStore() {
    }

    /**
     * Removes every stored banner of this channel; rows of other channels stay.
     */
    public static synchronized void deleteByChannelId(Context context, String channelId) {
        DatabaseHelper.getInstance(context).getWritableDatabase()
                .delete(TABLE, "channelId = ?", new String[] { channelId });
    }

    /** Stores the banners, each under the channel it came from. */
    public static synchronized void saveBanners(Context context, List banners) {
        // A null list writes nothing, and elements that are not AdInfo are skipped silently.
        if (banners == null) {
            return;
        }
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        // One transaction makes the batch atomic: if any insert throws, endTransaction runs
        // without setTransactionSuccessful and rolls back every row of this call.
        db.beginTransaction();
        try {
            for (Object item : banners) {
                if (!(item instanceof AdInfo)) {
                    continue;
                }
                AdInfo ad = (AdInfo) item;
                ContentValues values = new ContentValues();
                values.put("id", ad.getUuid());
                values.put("channelId", ad.getFrom());
                values.put("titleColor", ad.getTitleColor());
                values.put("title", ad.getTitle());
                values.put("content", ad.getContent());
                values.put("gotoArgs", ad.getGotoArgs());
                values.put("gotoType", ad.getGotoType());
                values.put("sortId", ad.getSortId());
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The channel's banners in their sort order. */
    public static synchronized List loadBanners(Context context, String channelId) {
        List list = new ArrayList();
        // sortId is stored as text, so it is cast for numeric order: sortIds "2" and "10" come out
        // 2 then 10, where text order would put 10 first. Equal sortIds fall back to _id.
        Cursor cursor = DatabaseHelper.getInstance(context).getReadableDatabase().query(TABLE, null,
                "channelId = ?", new String[] { channelId }, null, null, "cast(sortId as integer), _id");
        try {
            while (cursor.moveToNext()) {
                AdInfo ad = new AdInfo();
                ad.setId(cursor.getString(cursor.getColumnIndex("id")));
                ad.setFrom(cursor.getString(cursor.getColumnIndex("channelId")));
                ad.setTitleColor(cursor.getInt(cursor.getColumnIndex("titleColor")));
                ad.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                ad.setContent(cursor.getString(cursor.getColumnIndex("content")));
                ad.setGotoArgs(cursor.getString(cursor.getColumnIndex("gotoArgs")));
                ad.setGotoType(cursor.getInt(cursor.getColumnIndex("gotoType")));
                ad.setSortId(cursor.getString(cursor.getColumnIndex("sortId")));
                list.add(ad);
            }
        } finally {
            // The cursor is closed even when reading a column throws.
            cursor.close();
        }
        return list;
    }
}
