/*
 * Stores and reads UploadPicInfo rows in the local database table UploadPicInfo. saveOrUpdate
 * calls exists to look for a row with the same md5, then calls either update or insert.
 * findUploadInfo reads one row back, subject to a minimum upload mode. Every access opens the
 * database through DatabaseHelper.getInstance(context). Exceptions are printed and turned into
 * false or null results instead of being thrown.
 */
package com.oblalio.comm.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.oblalio.comm.database.DatabaseHelper;

/**
 * <p>
 * 上传图片信息在本地数据库中的存取.
 */
public final class UploadPicManager {
    
    /**
     * Created lazily; getInstance is synchronized, so threads that race on the first call still
     * receive the same object.
     */
    private static UploadPicManager instance = null;

    private UploadPicManager() {

    }

    public static synchronized UploadPicManager getInstance() {
        if (null == instance) {
            instance = new UploadPicManager();
        }
        return instance;
    }

    /**
     * The result only says the input was accepted (data non-null, md5 non-empty). The booleans
     * returned by insert and update are discarded, so true does not prove the write happened.
     */
    public final boolean saveOrUpdate(Context context, UploadPicInfo data) {
        if (null != data && !TextUtils.isEmpty(data.getMd5())) {
            if (exists(context, data.getMd5())) {
                update(context, data);
            } else {
                insert(context, data);
            }
            return true;
        }
        return false;
    }

    /**
     * Static, so it can be called without getInstance. Rows are filtered by md5 and by uploadMode
     * at or above the requested value, then sorted high to low, and only the first row is read.
     * Example: rows with modes 1 and 2, a request for 1 returns the mode-2 row, a request for 3
     * returns null. The result is also null when any exception occurs.
     */
    public static UploadPicInfo findUploadInfo(Context context, String md5, int uploadMode) {
        Cursor cursor = null;
        UploadPicInfo result = null;
        try {
            cursor = DatabaseHelper.getInstance(context).getReadableDatabase()
                    .rawQuery("select * from UploadPicInfo where imageFileMd5Value = ? and uploadMode >= ? order by uploadMode desc",
                            new String[] { md5, String.valueOf(uploadMode) });

            // An empty result skips construction and leaves result null; moveToFirst is needed
            // because a new cursor sits before the first row.
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                UploadPicInfo info = new UploadPicInfo();
                // Columns are looked up by name, so the column order that select * returns does
                // not matter.
                info.setMd5(cursor.getString(cursor.getColumnIndex("imageFileMd5Value")));
                info.setLocalPath(cursor.getString(cursor.getColumnIndex("imageLocalPath")));
                info.setRatio(cursor.getString(cursor.getColumnIndex("imageRatio")));
                info.setUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
                info.setWh(cursor.getString(cursor.getColumnIndex("imageWH")));
                info.setUploadMode(cursor.getInt(cursor.getColumnIndex("uploadMode")));
                result = info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success, on an empty result and after a caught exception, so the cursor is
            // released in every case.
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }
    
    /**
     * Returns false for a null context, an empty md5, no matching row, or a failed query. All four
     * cases make saveOrUpdate choose insert.
     */
    private static boolean exists(Context context, String md5) {
        if (null != context && !TextUtils.isEmpty(md5)) {
            Cursor cursor = null;
            try {
                cursor = DatabaseHelper.getInstance(context).getReadableDatabase()
                        .rawQuery("select imageFileMd5Value from UploadPicInfo where imageFileMd5Value = ?", new String[] { md5 });
                if (null != cursor && cursor.getCount() > 0) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    /**
     * Writes all six fields as a new row. It returns false only when an exception is thrown inside
     * the try block.
     */
    private synchronized boolean insert(Context context, UploadPicInfo data) {
        try {
            ContentValues values = new ContentValues();
            values.put("imageFileMd5Value", data.getMd5());
            values.put("imageLocalPath", data.getLocalPath());
            values.put("imageUrl", data.getUrl());
            values.put("imageRatio", data.getRatio());
            values.put("imageWH", data.getWh());
            values.put("uploadMode", data.getUploadMode());
            DatabaseHelper.getInstance(context).getWritableDatabase().insert("UploadPicInfo", null, values);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Rewrites every column of each row whose imageFileMd5Value equals data's md5, including
     * setting the md5 column to its current value.
     */
    private synchronized boolean update(Context context, UploadPicInfo data) {
        boolean success = true;
        try {
            ContentValues values = new ContentValues();
            values.put("imageFileMd5Value", data.getMd5());
            values.put("imageLocalPath", data.getLocalPath());
            values.put("imageUrl", data.getUrl());
            values.put("imageRatio", data.getRatio());
            values.put("imageWH", data.getWh());
            values.put("uploadMode", data.getUploadMode());
            DatabaseHelper.getInstance(context).getWritableDatabase().update("UploadPicInfo", values,
                    "imageFileMd5Value = ?", new String[] { data.getMd5() });
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

}
