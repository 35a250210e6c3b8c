/*
 * Persists the per-thread byte ranges of a download in the ThreadLoadInfo table, one row per url
 * and threadId pair, so a download split across threads can be resumed. saveThreadInfos upserts a
 * batch by checking existsByUrlAndThread and then calling insert3 or update3. updateCompleteSize
 * changes only the progress column of one pair. Reads return ThreadLoadInfo objects built by
 * fromCursor, and deleteByUrl drops every thread row of a file at once. Database errors are caught
 * and printed rather than thrown.
 */
package com.oblalio.game.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.oblalio.comm.database.DatabaseHelper;
import com.oblalio.game.download.model.ThreadLoadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载进度数据表
 */
public final class ThreadLoadInfoDao {
    
    /**
     * Lazily created shared instance, handled the same way as in DownloadInfoDao.
     */
    private static ThreadLoadInfoDao instance = null;
    private DatabaseHelper dbHelper;
    
    private ThreadLoadInfoDao(Context context) {
        dbHelper   = DatabaseHelper.getInstance(context);
    }
    
    /**
     * Only the first caller's Context is used to reach the DatabaseHelper; later calls get the
     * existing instance.
     */
    public static synchronized ThreadLoadInfoDao getInstance(Context context) {
        if (instance == null) {
            instance = new ThreadLoadInfoDao(context);
        }
        return instance;
    }
    
    /**
     * Description : 备份文件每个进度实体
     */
    public final void saveThreadInfos(final List threadInfoList) {
        // The raw List is cast to List<ThreadLoadInfo>, so every element must be a ThreadLoadInfo.
        // Null entries and entries without a URL are skipped instead of failing the batch, and
        // each entry is written on its own with no enclosing transaction.
        for (final ThreadLoadInfo info : (List<ThreadLoadInfo>)threadInfoList) {
            if (info != null && !TextUtils.isEmpty(info.getUrl())) {
                // The key is the pair: thread 0 and thread 1 of the same url are separate rows.
                if (existsByUrlAndThread(info.getUrl(), info.getThreadId())) {
                    update3(info);
                } else {
                    insert3(info);
                }
            }
        }
    }
    
    /**
     * Description : 判断是否已存在记录(文件地址、线程Id)
     */
    private boolean existsByUrlAndThread(String urlString, int threadInfoId) {
        boolean result = false;
        
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = dbHelper.getReadableDatabase();
            // threadId is bound as a string; for example, 2 is passed as "2".
            cursor = db.rawQuery("select url from ThreadLoadInfo where url = ? and threadId = ?", 
                    new String[] {urlString, String.valueOf(threadInfoId)});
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
        
        return result;
    }
    
    /**
     * Description : 判断是否已存在记录(文件地址)
     */
    private boolean existsByUrl(String urlString) {
        boolean result = false;
        
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Used by deleteByUrl; gives true if any thread row exists for the URL.
            cursor = db.rawQuery("select url from ThreadLoadInfo where url = ?", 
                    new String[] {urlString});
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
        
        return result;
    }

    /**
     *	插入一条信息
     */
    private synchronized boolean insert3(ThreadLoadInfo downloadInfo) {
        boolean result = true;
        
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            database.insert("ThreadLoadInfo", null, toContentValues(downloadInfo));
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } 
        
        return result;
    }
    
    /**
     *	修改某条信息
     */
    private synchronized boolean update3(ThreadLoadInfo downloadInfo) {
        boolean result = true;
        
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            // Overwrites all five mapped columns of the single row for this url and threadId.
            database.update("ThreadLoadInfo", toContentValues(downloadInfo), 
                    "url = ? and threadId = ?", 
                    new String[] {downloadInfo.getUrl(), String.valueOf(downloadInfo.getThreadId())});
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } 
        
        return result;
    }
    
    /**
     * Single-column update narrowed to one thread's row. key is used as the column name, so it
     * must name a ThreadLoadInfo column, and value is bound as text.
     */
    private synchronized boolean updateColumn(final String url, int threadId, final String key, final String value) {
        boolean result = true;
        
        try {
            final ContentValues values = new ContentValues();
            values.put(key, value);
            
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            database.update("ThreadLoadInfo", values, 
                    "url = ? and threadId = ?", 
                    new String[] {url, String.valueOf(threadId)});
            
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } 
        
        return result;
    }
    
    /**
     * Writes one thread's progress; for example, thread 1 with 524288 stores "524288" in
     * completeSize of that url's thread-1 row only.
     */
    public final void updateCompleteSize(final String url, int threadId, final long completeSize) {
        updateColumn(url, threadId, "completeSize", String.valueOf(completeSize));
    }
    
    /**
     * Description : 根据文件地址和线程Id 获取对象
     */
    public final ThreadLoadInfo findByUrlAndThread(final String url, int threadId) {
        Cursor cursor = null;
        ThreadLoadInfo downloadInfo = null;
        
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select * from ThreadLoadInfo where url = ? and threadId = ?", 
                    new String[] {url, String.valueOf(threadId)});
            // Returns the first matching row, or null when none exists or the query fails.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                downloadInfo = fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return downloadInfo;
    }
    
    /**
     * Description : 根据文件地址 获取所有线程记录
     */
    public final List findByUrl(final String url) {
        // Returns all thread rows of a file in cursor order. The result is an empty list, never
        // null, when nothing matches.
        List downloadInfoList = new ArrayList();
        
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select * from ThreadLoadInfo where url = ? ", 
                    new String[] {url});
            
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
    
    public final synchronized boolean deleteByUrl(final String url) {
        boolean result = false;
        // Returns false when the URL has no rows; otherwise removes every thread row for it in one
        // delete.
        if (existsByUrl(url)) {
            try {
                final SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.delete("ThreadLoadInfo", "url = ?", new String[] {url});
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
    private static ContentValues toContentValues(ThreadLoadInfo downloadInfo) {
        ContentValues values = new ContentValues();
        
        values.put("threadId", downloadInfo.getThreadId());
        values.put("url", downloadInfo.getUrl());
        values.put("startPos", downloadInfo.getStartPos());
        values.put("endPos", downloadInfo.getEndPos());
        values.put("completeSize", downloadInfo.getCompleteSize());
        
        return values;
    }
    
    private static ThreadLoadInfo fromCursor(Cursor cursor) {
        ThreadLoadInfo info = new ThreadLoadInfo();
        
        // Reads back, by name, the same five columns that toContentValues writes.
        info.setThreadId(cursor.getInt(cursor.getColumnIndex("threadId")));
        info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        info.setStartPos(cursor.getInt(cursor.getColumnIndex("startPos")));
        info.setEndPos(cursor.getInt(cursor.getColumnIndex("endPos")));
        info.setCompleteSize(cursor.getInt(cursor.getColumnIndex("completeSize")));
        
        return info;
    }

}
