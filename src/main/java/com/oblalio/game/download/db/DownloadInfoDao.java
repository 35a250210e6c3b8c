/*
 * Stores one row per downloaded file in the DownloadInfo table of the shared DatabaseHelper
 * database. Saves and updates are keyed by URL, while lookups and deletes can also use downloadId.
 * saveOrUpdate checks existsByUrl and then routes to insert2 or update2, and both map a
 * DownloadInfo to columns through toContentValues; every read maps rows back through fromCursor.
 * Status filters use the codes documented on DownloadInfo (0 new, 1 and 2 downloading or waiting,
 * 3 paused, 4 complete). Database failures are caught and printed, so callers get false, null or
 * an empty list instead of an exception, except in pauseAll.
 */
package com.oblalio.game.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.oblalio.comm.database.DatabaseHelper;
import com.oblalio.game.download.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载文件数据库
 */
public final class DownloadInfoDao {
    
    /**
     * Single shared instance, created on the first getInstance call and reused after that.
     */
    private static DownloadInfoDao instance = null;
    private DatabaseHelper dbHelper;
    /**
     * The table name is spliced into each raw query string, while caller-supplied values always go
     * through ? placeholders.
     */
    private final String tableName = "DownloadInfo";
    
    private DownloadInfoDao(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
    }
    
    /**
     * Synchronized so that two threads cannot each build an instance. The Context is used only on
     * the first call, and later calls return the existing object whatever context they pass.
     */
    public static synchronized DownloadInfoDao getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadInfoDao(context);
        }
        return instance;
    }
    
    /**
     * Description : 保存一条下载文件记录
     */
    public final boolean saveOrUpdate(final DownloadInfo downloadInfo) {
        // A record without a URL is rejected, because the URL is the key that existsByUrl and
        // update2 match on.
        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.getUrl())) {
            return false;
        }
        
        // Upsert by URL: an existing row with the same url is overwritten, otherwise a new row is
        // added.
        if (existsByUrl(downloadInfo.getUrl())) {
            update2(downloadInfo);
        } else {
            insert2(downloadInfo);
        }
        
        // Returns true for any non-null record with a URL; the boolean results of insert2 and
        // update2 are not passed on.
        return true;
    }
    
    /**
     * Description : 判断表中是否已经存在该条记录(判断依据：该文件对应的Url地址)
     * urlString 比较字符串
     */
    private boolean existsByUrl(final String urlString) {
        boolean result = false;
        
        if (!TextUtils.isEmpty(urlString)) {
            Cursor cursor = null;
            try {
                final SQLiteDatabase db = dbHelper.getReadableDatabase();
                // Only the row count matters, so just the url column is selected; one match or
                // several give true.
                cursor = db.rawQuery("select url from " + tableName + " where url = ?", new String[] {urlString});
                if (cursor != null && cursor.getCount() > 0) {
                    result = true;
                }
            } catch (final Exception e) {
                // A query failure is printed and treated as no match, which sends saveOrUpdate
                // down the insert path.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        
        return result;
    }
    
    /**
     * Description : 判断表中是否已经存在该条记录(判断依据：该文件对应的downloadId)
     * downloadId 比较字符串
     */
    public final boolean existsByDownloadId(final String downloadId) {
        // Same check as existsByUrl but on downloadId; a null or empty id gives false without
        // opening the database.
        boolean result = false;
        
        if (!TextUtils.isEmpty(downloadId)) {
            Cursor cursor = null;
            try {
                final SQLiteDatabase db = dbHelper.getReadableDatabase();
                cursor = db.rawQuery("select downloadId from " + tableName + " where downloadId = ?", new String[] {downloadId});
                if (cursor != null && cursor.getCount() > 0) {
                    result = true;
                }
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        
        return result;
    }
    
    /**
     * Description : 添加一条记录
     */
    private synchronized boolean insert2(DownloadInfo downloadInfo) {
        // The result becomes false only when opening the database or the insert call throws.
        boolean result = true;
        
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            database.insert(tableName, null, toContentValues(downloadInfo));
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } 
        
        return result;
    }
    
    /**
     * Description : 修改一条记录
     */
    private synchronized boolean update2(DownloadInfo downloadInfo) {
        boolean result = true;
        
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            
            // Rewrites every mapped column of the rows whose url matches, including downloadId, so
            // a new id for the same URL replaces the stored one.
            database.update(tableName, toContentValues(downloadInfo), "url = ?", new String[] {downloadInfo.getUrl()});
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } 
        
        return result;
    }
    
    /**
     * 更新单个字段
     * @param url  list的url   用于定位更新的数据
     * @param key   更新的字段
     * @param value 更新的 key对应的值
     */
    public final synchronized boolean updateColumn(final String url, final String key, final String value) {
        boolean result = true;
        
        try {
            final ContentValues values = new ContentValues();
            // key is used directly as the column name, so it must name a DownloadInfo column such
            // as completeSize or status.
            values.put(key, value);
            
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            database.update(tableName, values, "url = ?", new String[] {url});
            
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } 
        
        return result;
    }
    
    /**
     * Description : 更新下载进度
     */
    public final void updateCompleteSize(final String url, final long completeSize) {
        // Progress is written as a decimal string through updateColumn; for example, 1048576
        // becomes "1048576" in the completeSize column of the row with this url.
        updateColumn(url, "completeSize", String.valueOf(completeSize));
    }
    
    /**
     * Description : 根据下载地址 查询表中指定的记录
     */
    public final DownloadInfo findByUrl(final String url) {
        Cursor cursor = null;
        DownloadInfo DownloadInfo = null;
        
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Only the first matching row is read; the method returns null when nothing matches or
            // the query fails.
            cursor = db.rawQuery("select * from " + tableName + " where url=?", new String[] {url});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                DownloadInfo = fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return DownloadInfo;
    }
    
    /**
     * Description : 根据 downloadId 查询表中指定的记录
     */
    public final DownloadInfo findByDownloadId(final String downloadId) {
        Cursor cursor = null;
        DownloadInfo DownloadInfo = null;
        
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select * from " + tableName + " where downloadId=?", new String[] {downloadId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                DownloadInfo = fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return DownloadInfo;
    }
    
    /**
     * Description : 查询所有未完成的下载记录 
     */
    public final List getUnfinished() {
        List downloadInfoList = new ArrayList();
        Cursor cursor = null;
        
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Unfinished means status 3, 1 or 2 (paused, downloading or waiting), so new tasks
            // with status 0 and completed ones with status 4 are left out.
            cursor = db.rawQuery("select * from " + tableName 
                    + " where status in (?, ?, ?)", 
                    new String[] {String.valueOf(3), 
                    String.valueOf(1), 
                    String.valueOf(2)});
            
            if (cursor != null && cursor.getCount() > 0) {
                // The count check keeps an empty result from reaching fromCursor, and moveToFirst
                // positions the cursor so the do-while reads the first row before advancing.
                cursor.moveToFirst();
                do {
                    downloadInfoList.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return downloadInfoList;
    }
    
    /**
     * Description : 获取所有已完成的下载记录
     */
    public final List getCompleted() {
        List downloadInfoList = new ArrayList();
        Cursor cursor = null;
        
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Completed rows (status 4), highest id first.
            cursor = db.rawQuery("select * from " + tableName 
                    + " where status = ? order by  id desc", new String[] {String.valueOf(4)});
            
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    downloadInfoList.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return downloadInfoList;
    }
    
    /**
     * Description : 获取所有 isUpdate=0 的下载记录
     */
    public final List getNotUpdated() {
        Cursor cursor = null;
        List downloadInfoList = new ArrayList();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Rows stored with updated false (isUpdate 0), highest id first; the literal 0 needs
            // no bound argument.
            cursor = db.rawQuery("select * from " + tableName 
                    + " where isUpdate=0 order by id desc", null);
            
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    downloadInfoList.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return downloadInfoList;
    }
    
    /**
     * 根据  where部分设置的条件  暂停所有下载
     */
    public final synchronized void pauseAll() {
        String pauseSql = "update " + tableName 
                + " set status=? where status in (?, ?, ?)";
        
        // Arguments bind in order: 3 fills "set status=?" and 2, 1, 0 fill the in list. Rows that
        // are downloading, waiting or new therefore become paused, while paused and completed rows
        // are untouched.
        Object[] param1 = new Object[] {Integer.valueOf(3), Integer.valueOf(2),
                Integer.valueOf(1), Integer.valueOf(0)};
        
        // Unlike the other writes, this call has no try block, so an SQL failure propagates to the
        // caller.
        dbHelper.getWritableDatabase().execSQL(pauseSql, param1);
    }
    
    /** 
     * 根据 downloadId 删除记录
     */
    public final synchronized boolean deleteByDownloadId(final String downloadId) {
        boolean result = false;
        // Because of the existence check, the result is false when no row has this downloadId.
        // True means a row existed and the delete did not throw.
        if (existsByDownloadId(downloadId)) {
            try {
                final SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.delete(tableName, "downloadId = ?", new String[] {downloadId});
                result = true;
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Description : 创建一个ContentValues对象
     */
    private static ContentValues toContentValues(DownloadInfo downloadInfo) {
        ContentValues values = new ContentValues();
        // Maps each field to its column. No id column is written, so update2 leaves any existing
        // id in place.
        values.put("downloadId", downloadInfo.getDownloadId());
        values.put("url", downloadInfo.getUrl());
        values.put("totalSize", downloadInfo.getTotalSize());
        values.put("completeSize", downloadInfo.getCompleteSize());
        // getStatus may switch the status to 4 just before it is stored, when totalSize equals
        // completeSize.
        values.put("status", downloadInfo.getStatus());
        values.put("packageName", downloadInfo.getPackageName());
        values.put("localPath", downloadInfo.getLocalPath());
        // The single-file flag travels as a JSON string in jsonContent, and fromCursor reads it
        // back through parseJson.
        values.put("jsonContent", downloadInfo.toJson());
        // The boolean is stored as 1 or 0, which matches the isUpdate=0 filter in getNotUpdated
        // and the == 1 test in fromCursor.
        values.put("isUpdate", downloadInfo.isUpdated() ? 1 : 0);
        
        return values;
    }
    
    /**
     * Description : 从Cursor中获取下载文件信息
     */
    private static DownloadInfo fromCursor(Cursor cursor) {
        DownloadInfo downloadInfo = new DownloadInfo();
        
        // Each column is looked up by name, which is why every query feeding this method selects
        // *.
        downloadInfo.setDownloadId(cursor.getString(cursor.getColumnIndex("downloadId")));
        downloadInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        downloadInfo.setTotalSize(cursor.getInt(cursor.getColumnIndex("totalSize")));
        downloadInfo.setCompleteSize(cursor.getInt(cursor.getColumnIndex("completeSize")));
        downloadInfo.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        downloadInfo.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
        downloadInfo.setLocalPath(cursor.getString(cursor.getColumnIndex("localPath")));
        downloadInfo.parseJson(cursor.getString(cursor.getColumnIndex("jsonContent")));
        downloadInfo.setUpdated(cursor.getInt(cursor.getColumnIndex("isUpdate")) == 1);
        
        return downloadInfo;
    }
}
