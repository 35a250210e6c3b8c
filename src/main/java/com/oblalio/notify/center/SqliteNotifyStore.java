/*
 * Stores notification-center entries in the SQLite table messageNotifyCenterDb, reached through
 * DatabaseHelper and partitioned by an integer saveType. Rows with saveType 0 are shared by all
 * users, while saveTypes 1 to 4 are read, updated and deleted only for the current user id from
 * UserInfo. saveNotifies writes a list row by row through saveNotify, which calls isNotifyExist
 * and then updates or inserts; getRecentNotifies reads rows back through readNotify. Most methods
 * log and swallow database errors, so callers get an empty list or an unchanged table rather than
 * an exception.
 */
package com.oblalio.notify.center;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.database.DatabaseHelper;
import com.oblalio.comm.util.AppLog;
import com.oblalio.notify.push.model.NotifyInfo;

import java.util.ArrayList;
import java.util.List;

final class SqliteNotifyStore implements NotifyStore {

    /**
     * Returns true when at least one row matches the notify id within the given saveType, also
     * restricted to the current user for saveTypes other than 0. Invalid arguments or a query
     * failure give false, which makes saveNotify insert rather than update.
     */
    private static boolean isNotifyExist(Context context, String notifyId, int type) {
        boolean flag = false;
        if (context == null || TextUtils.isEmpty(notifyId)) {
            AppLog.logInfo("sam", "check notify exist error", "method parameters error");
            return flag;
        }
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = null;
        String userId = UserInfo.getUserId(context);
        try {
            // saveType为0的通知不区分用户
            if (type == 0) {
                cursor = db.rawQuery("select notifyId from " +
                        "messageNotifyCenterDb where saveType = ? and notifyId = ?;", new String[] {
                        type + "", notifyId
                });
            } else {
                cursor = db.rawQuery("select notifyId from " +
                        "messageNotifyCenterDb where saveType = ? and userId=? and notifyId = ?;", new String[] {
                        type + "", userId, notifyId
                });
            }

            flag = cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logInfo("sam", "check notify exist error", "fail to check notify exist");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return flag;
    }

    @Override
    public final List getRecentNotifies(Context context, int type) {
        // The list is created first so that a null context, an unknown type or a query failure all
        // return it, empty or partly filled.
        List list = new ArrayList();
        if (context == null) {
            AppLog.logInfo("sam", "get recent notifies error", "context is null");
            return list;
        }

        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = null;
        String userId = UserInfo.getUserId(context);
        try {
            switch (type) {
                // saveType 0 rows come back in the table's own order; saveTypes 1 to 4 are
                // restricted to the current user and sorted newest first by notifyTime.
                case 0:
                    cursor = db.rawQuery("select * from messageNotifyCenterDb where saveType=?",
                            new String[] {
                                type + ""
                            });
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    cursor = db.rawQuery(
                            "select * from messageNotifyCenterDb where userId=? and saveType=? order by notifyTime desc",
                            new String[] {
                                    userId, type + ""
                            });
                    break;
                // For any other type no query runs and cursor stays null; the exception this
                // raises at the loop below is caught by the outer handler, so an empty list is
                // returned.
                default:
                    break;
            }
            while (cursor.moveToNext()) {
                // A row that fails to convert is logged and skipped, so one bad row does not drop
                // the rest.
                try {
                    NotifyInfo ei = readNotify(cursor);
                    if (ei != null) {
                        list.add(ei);
                    }
                } catch (Exception e) {
                    AppLog.logInfo("sam", "get notifies error", "get field from cursor error");
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            AppLog.logInfo("sam", "get notifies error", "excute SQLite3 statement error");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Upserts one notification. A caller may pass an open database to reuse it across a batch;
     * with null, a writable one is fetched here. Any failure is logged and swallowed, so a batch
     * continues with the next item.
     */
    private synchronized void saveNotify(Context context, SQLiteDatabase db, NotifyInfo i, int type) {
        if (context == null || i == null) {
            AppLog.logInfo("sam", "save notify error", "method paramaters error");
            return;
        }

        if (db == null) {
            db = DatabaseHelper.getInstance(context).getWritableDatabase();
        }
        try {
            ContentValues cv = new ContentValues();
            // An empty current user id is stored as "0".
            cv.put("userId", TextUtils.isEmpty(UserInfo.getUserId(context)) ? "0" : UserInfo
                    .getUserId(context));
            cv.put("notifyId", i.getNotifyId());
            cv.put("notifyIdx", i.getIdx());
            cv.put("notifyTime", i.getServerTime());// 服务器返回的时间戳
            cv.put("notifyType", i.getType());// 通知类型
            cv.put("notifyCategory", i.getTitle());// 通知类别
            cv.put("senderId", i.getUserId());// 发送人id
            cv.put("senderNickname", i.getNickname());
            cv.put("senderAvatar", i.getAvatar());
            cv.put("senderFlag", i.getUserStatus());
            // Optional columns are added only when non-empty. On update, a column left out of the
            // ContentValues keeps its stored value, so an empty field never clears earlier data;
            // on insert, such a column gets the table's default.
            if (!TextUtils.isEmpty(i.getSubtitle())) {
                cv.put("contentPrefix", i.getSubtitle()); // 内容前缀字符串
            }
            if (!TextUtils.isEmpty(i.getMessageText())) {
                cv.put("contentText", i.getMessageText()); // 内容文字
            }
            if (!TextUtils.isEmpty(i.getNotifyTitle())) {
                cv.put("contentImgs", i.getNotifyTitle());
            }
            if (!TextUtils.isEmpty(i.getContent())) {
                cv.put("contentImgsRatios", i.getContent()); // 宽高比
            }
            if (!TextUtils.isEmpty(i.getCoverUrl())) {
                cv.put("contentEmojiId", i.getCoverUrl());
            }
            if (!TextUtils.isEmpty(i.getExtra())) {
                cv.put("contentAudioUrl", i.getExtra()); // 录音地址
            }
            if (!TextUtils.isEmpty(i.getServerHostId())) {
                cv.put("contentHostId", i.getServerHostId()); // 内容的hostid
            }
            if (!TextUtils.isEmpty(i.getJumpParams())) {
                cv.put("arrayConent", i.getJumpParams());
            }
            if (!TextUtils.isEmpty(i.getSecondary())) {
                cv.put("postId", i.getSecondary());// 帖子id
            }
            if (!TextUtils.isEmpty(i.getTertiary())) {
                cv.put("replyId", i.getTertiary());
            }
            if (!TextUtils.isEmpty(i.getCommentText())) {
                cv.put("postText", i.getCommentText());
            }
            if (!TextUtils.isEmpty(i.getVideoPic())) {
                cv.put("postImgs", i.getVideoPic());// 帖子图片
            }
            if (!TextUtils.isEmpty(i.getExtraTwo())) {
                cv.put("postHostId", i.getExtraTwo());// post或reply的hostid
            }
            if (!TextUtils.isEmpty(i.getExtraThree())) {
                cv.put("postEmojiId", i.getExtraThree());// 表情
            }
            if (!TextUtils.isEmpty(i.getExtraFour())) {
                cv.put("postAudioUrl", i.getExtraFour());
            }

            cv.put("saveType", type);
            // The update filters on the same columns as the existence check for this saveType.
            if (isNotifyExist(context, i.getNotifyId(), type)) {
                if (type == 0) {
                    db.update("messageNotifyCenterDb", cv, "saveType = ? and notifyId = ?",
                            new String[] {
                                type + "", i.getNotifyId()
                            });
                } else {
                    db.update("messageNotifyCenterDb", cv, "saveType = ? and userId = ? and notifyId = ?",
                            new String[] {
                                type + "", UserInfo.getUserId(context), i.getNotifyId()
                            });
                }
            } else {
                // Insertion happens whenever isNotifyExist returned false, which includes the case
                // where that check failed.
                db.insert("messageNotifyCenterDb", null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logInfo("sam", "save notify error", "fail to save notify");
        }
    }

    @Override
    public synchronized void saveNotifies(Context context, List list, int type) {
        if (context == null || list == null) {
            AppLog.logInfo("sam", "save notifies error", "method paramaters error");
            return;
        }
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();

        for (int i = 0, length = list.size(); i < length; i++) {
            NotifyInfo ei = (NotifyInfo) list.get(i);
            saveNotify(context, db, ei, type);
        }
    }

    @Override
    public synchronized void deleteAllNotifies(Context context) {
        if (context == null) {
            AppLog.logInfo("sam", "delete notifies error", "context is null");
            return;
        }
        // Removes every row whose userId equals the current user id, whatever its saveType,
        // including saveType 0 rows stored under that id.
        String userid = UserInfo.getUserId(context);
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
            db.delete("messageNotifyCenterDb", "userId = ?", new String[] {
                userid
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logInfo("sam", "delete notifies error", "excute SQLite3 statement error");
        }

    }

    @Override
    public void deleteNotifiesBySaveType(Context context, int type) {
        try {
            String userid = UserInfo.getUserId(context);
            String where = "saveType =?";
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 4:

                    where = "userId=? and saveType =?";
                    DatabaseHelper.getInstance(context).getWritableDatabase()
                            .delete("messageNotifyCenterDb", where, new String[] {
                                    userid, type + ""
                            });
                    break;

                case 0:
                    where = "saveType =?";
                    DatabaseHelper.getInstance(context).getWritableDatabase()
                            .delete("messageNotifyCenterDb", where, new String[] {
                                type + ""
                            });
                    break;
                default:
                    break;

            }
        } catch (Exception e) {
            // 删除失败时忽略
        }

    }

    @Override
    public void updateNotifyStatus(Context context, String... typeStr) {
        if (context == null) {
            AppLog.logInfo("sam", "update notifies status error", "method parameters error");
            return;
        }
        if (typeStr == null || typeStr.length == 0) {
            return;
        }
        String userId = UserInfo.getUserId(context);
        for (int i = 0; i < typeStr.length; i++) {
            String where = "userId=? and  notifyType=?  and  saveType =?";
            DatabaseHelper.getInstance(context).getWritableDatabase()
                    .delete("messageNotifyCenterDb", where,
                            new String[] {
                                    userId ,typeStr[i],1+""
                            });
        }

    }

    /**
     * Builds a NotifyInfo from the cursor's current row by column name, reading the columns
     * saveNotify writes plus notifyStatus, which saveNotify never sets. A null cursor gives null,
     * which getRecentNotifies skips.
     */
    private static synchronized NotifyInfo readNotify(Cursor cursor) {
        NotifyInfo ei = null;
        if (cursor != null) {
            ei = new NotifyInfo();
            ei.setLocalTime(cursor.getLong(cursor.getColumnIndex("userId")));
            ei.setNotifyId(cursor.getString(cursor.getColumnIndex("notifyId")));
            ei.setIdx(cursor.getString(cursor.getColumnIndex("notifyIdx")));
            ei.setServerTime(cursor.getLong(cursor.getColumnIndex("notifyTime")));
            ei.setTitle(cursor.getString(cursor.getColumnIndex("notifyCategory")));
            ei.setType(cursor.getString(cursor.getColumnIndex("notifyType")));
            ei.setUserId(cursor.getString(cursor.getColumnIndex("senderId")));
            ei.setNickname(cursor.getString(cursor.getColumnIndex("senderNickname")));
            ei.setAvatar(cursor.getString(cursor.getColumnIndex("senderAvatar")));
            ei.setUserStatus(cursor.getString(cursor.getColumnIndex("senderFlag")));
            ei.setSubtitle(cursor.getString(cursor.getColumnIndex("contentPrefix")));
            ei.setMessageText(cursor.getString(cursor.getColumnIndex("contentText")));
            ei.setNotifyTitle(cursor.getString(cursor.getColumnIndex("contentImgs")));
            ei.setContent(cursor.getString(cursor.getColumnIndex("contentImgsRatios")));
            ei.setCoverUrl(cursor.getString(cursor.getColumnIndex("contentEmojiId")));
            ei.setExtra(cursor.getString(cursor.getColumnIndex("contentAudioUrl")));
            ei.setServerHostId(cursor.getString(cursor.getColumnIndex("contentHostId")));
            ei.setJumpParams(cursor.getString(cursor.getColumnIndex("arrayConent")));
            ei.setSecondary(cursor.getString(cursor.getColumnIndex("postId")));
            ei.setTertiary(cursor.getString(cursor.getColumnIndex("replyId")));
            ei.setCommentText(cursor.getString(cursor.getColumnIndex("postText")));
            ei.setVideoPic(cursor.getString(cursor.getColumnIndex("postImgs")));
            ei.setExtraTwo(cursor.getString(cursor.getColumnIndex("postHostId")));
            ei.setExtraThree(cursor.getString(cursor.getColumnIndex("postEmojiId")));
            ei.setExtraFour(cursor.getString(cursor.getColumnIndex("postAudioUrl")));
            ei.setReadStatus(cursor.getString(cursor.getColumnIndex("notifyStatus")));
        }
        return ei;
    }
}
