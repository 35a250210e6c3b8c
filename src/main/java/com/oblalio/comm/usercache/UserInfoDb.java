/*
 * Keeps a local SQLite cache of user profiles in the userInfoDb table, reached through the
 * DatabaseHelper singleton. Single-user saves and nickname updates are queued on TaskExecutor as
 * UserInfoSaveTask and NicknameUpdateTask, which call back into hasUserInfo, insertUserInfo and
 * updateUserInfo. Batch saves, single-field updates and loads run on the caller's thread. Every
 * method is static synchronized, so calls from callers and from background tasks all take the one
 * class lock. Before they are stored, the nickname and introduction are decoded with Html.fromHtml
 * and re-encoded with HtmlUtils.encodeText; loadUserInfo returns them in that stored, encoded
 * form.
 */
package com.oblalio.comm.usercache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.Html;
import android.text.TextUtils;

import com.oblalio.comm.database.DatabaseHelper;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.HtmlUtils;
import com.oblalio.home.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public final class UserInfoDb {
    /**
     * Mode 0 writes only the nine base columns. An update in this mode therefore leaves the
     * authentication, fan and player columns as they were.
     */
    public static synchronized void saveUserInfo(Context context, UserInfo userInfo) {
        saveUserInfoWithMode(context, userInfo, 0);
    }

    /**
     * 在后台线程中保存用户信息。
     */
    public static synchronized void saveUserInfoWithMode(Context context, UserInfo userInfo, int saveType) {
        // Null input is dropped silently, with no task queued and no signal to the caller.
        if (userInfo == null || context == null) {
            return;
        }
        // Whether to insert or update is decided when the executor runs the task, not now. The
        // decision follows the table as it is at that later moment.
        final Runnable save = new UserInfoSaveTask(context,userInfo,saveType);
        TaskExecutor.getExecutor().execute(save);
    }

    /**
     * fieldName is used directly as the column name, so it must name a column of userInfoDb. The
     * value is written as given, with no HTML encoding, on the caller's thread. Unlike most
     * methods here, the context is not null-checked.
     */
    public static synchronized void updateUserField(Context mAppContext, String userId, String value, String fieldName) {
        if(TextUtils.isEmpty(userId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(fieldName, value);
        SQLiteDatabase db = DatabaseHelper.getInstance(mAppContext).getWritableDatabase();
        db.update("userInfoDb", values, "userId=?", new String[] {userId});
    }

    /**
     * 在后台线程中更新已存在用户的昵称与头像。
     */
    public static synchronized void updateNicknameAndAvatar(Context context, String userId, String nickName, String headUrl) {
        if(context ==null){
            return;
        }
        // Only the context is checked before queuing. A null or unknown userId is still queued,
        // and the task itself then skips it.
        TaskExecutor.getExecutor().execute(new NicknameUpdateTask(context, userId, nickName, headUrl));
    }

    /**
     * 批量写用户库：已存在的用户更新，其余插入，在同一事务中完成。
     *
     * @param context 上下文
     * @param userInfoList 用户列表
     */
    public static synchronized void saveUserInfoList(Context context, List<UserInfo>  userInfoList) {
        // A null or empty list, or a null context, returns without opening the database.
        if (userInfoList == null || context == null || (userInfoList != null && userInfoList.size() == 0))
            return;

        SQLiteDatabase localDB = null;
        SQLiteStatement insertStatement = null;
        SQLiteStatement updateStatement = null;
        List<UserInfo> insertTarget = new ArrayList<>();
        List<UserInfo> updateTarget = new ArrayList<>();
        try {
            localDB = DatabaseHelper.getInstance(context).getWritableDatabase();

            // Every user costs one hasUserInfo query, and all of them run before any write. For
            // example, [A stored, B new] gives updateTarget [A] and insertTarget [B]. Two copies
            // of the same new userId are both classed as inserts.
            for (int i = 0; i < userInfoList.size(); i++) {
                if(!hasUserInfo(context, userInfoList.get(i).getUserId())){
                    insertTarget.add(userInfoList.get(i));
                    continue;
                }
                updateTarget.add(userInfoList.get(i));
            }

            // The insert covers only the nine base columns. isAuthent, autentContent, fansNumber
            // and playerNumber are not set by the batch path.
            String sql = "insert into userInfoDb"
                    + " (userId, nickname, signature, gender, headSmallUrl,introduction,userType,collectionSum,attentionSum) "
                    + " VALUES (?, ?, ?, ?, ?,?, ?, ?, ?)";
            insertStatement = localDB.compileStatement(sql);

            // The same userId is bound to parameters 1 and 10, so the SET rewrites userId to its
            // current value while WHERE picks the row.
            sql = "update userInfoDb"
                    + " set userId = ?, nickname = ?, signature = ?,  gender = ?, headSmallUrl = ?,introduction=?,userType=?,collectionSum=?,attentionSum=? where userId = ?";
            updateStatement = localDB.compileStatement(sql);

            // 单事务写入
            localDB.beginTransaction();

            // bindString throws on a null argument, so a null userId aborts the
            // whole batch. The catch then runs and the transaction ends without being marked
            // successful.
            for (UserInfo userInfo : insertTarget) {
                insertStatement.bindString(1, userInfo.getUserId());
                // A null or empty nickname becomes "". Otherwise Html.fromHtml strips tags and
                // decodes entities, and the plain text is then re-encoded with encodeText.
                String nickName= Html.fromHtml(TextUtils.isEmpty(userInfo.getNickname()) ? "" : userInfo.getNickname()).toString();
                insertStatement.bindString(2, HtmlUtils.encodeText(nickName));
                insertStatement.bindString(3, String.valueOf(userInfo.getSignature()));
                insertStatement.bindString(4, String.valueOf(userInfo.getGender()));
                // The column is NOT NULL, so a missing head URL is stored as "".
                insertStatement.bindString(5, userInfo.getHeadSmallUrl() == null ? "" : userInfo.getHeadSmallUrl());
                insertStatement.bindString(6,HtmlUtils.encodeText(Html.fromHtml(TextUtils.isEmpty(userInfo.getIntroduction()) ? "" : userInfo.getIntroduction()).toString()+""));
                insertStatement.bindString(7, String.valueOf(userInfo.getUserType()));
                insertStatement.bindString(8, String.valueOf(userInfo.getCollectionSum()));
                insertStatement.bindString(9, String.valueOf(userInfo.getAttentionSum()));
                insertStatement.executeInsert();
            }
            for (UserInfo userInfo : updateTarget) {
                updateStatement.bindString(1, userInfo.getUserId());
                String nickName= Html.fromHtml(TextUtils.isEmpty(userInfo.getNickname()) ? "" : userInfo.getNickname()).toString();
                updateStatement.bindString(2, HtmlUtils.encodeText(nickName));
                updateStatement.bindString(3, String.valueOf(userInfo.getSignature()));
                updateStatement.bindString(4, String.valueOf(userInfo.getGender()));
                // The column is NOT NULL, so a missing head URL is stored as "".
                updateStatement.bindString(5, userInfo.getHeadSmallUrl() == null ? "" : userInfo.getHeadSmallUrl());
                updateStatement.bindString(6, String.valueOf(HtmlUtils.encodeText(Html.fromHtml(TextUtils.isEmpty(userInfo.getIntroduction()) ? "" : userInfo.getIntroduction()).toString())));
                updateStatement.bindString(7, String.valueOf(userInfo.getUserType()));
                updateStatement.bindString(8, String.valueOf(userInfo.getCollectionSum()));
                updateStatement.bindString(9, String.valueOf(userInfo.getAttentionSum()));
                updateStatement.bindString(10, userInfo.getUserId());
                updateStatement.executeInsert();
            }
            // Reached only if every statement ran. Otherwise endTransaction rolls back the whole
            // batch, so either all rows are written or none.
            localDB.setTransactionSuccessful();

        } catch (Exception e) {
            // Failures are only logged. The caller gets no result and cannot tell a rolled-back
            // batch from a successful one.
            e.printStackTrace();
        }finally {
            // endTransaction commits or rolls back depending on whether setTransactionSuccessful
            // was reached. Both compiled statements are closed afterwards whatever the outcome.
            if (localDB != null) {
                localDB.endTransaction();
            }
            if (insertStatement != null) {
                insertStatement.close();
            }
            if (updateStatement != null) {
                updateStatement.close();
            }
        }
    }

    /**
     * Called by UserInfoSaveTask once hasUserInfo has reported no row. SQLiteDatabase.insert
     * reports a failed insert by returning -1 rather than throwing, and that return value is
     * ignored here.
     */
    static synchronized void insertUserInfo(Context context, UserInfo userInfo, int saveType) {
            try {
                ContentValues values = buildValues(userInfo, saveType);
                if (values != null) {
                    DatabaseHelper.getInstance(context).getWritableDatabase().insert("userInfoDb", null, values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * 根据 saveType 构建 ContentValues；saveType 为 1 时额外写入认证、粉丝数与玩家数。
     */
    private static synchronized ContentValues buildValues(UserInfo userInfo, int saveType) {
        if (userInfo == null) {
            return null;
        }
        final ContentValues values = new ContentValues();
        values.put("userId",        userInfo.getUserId());
        values.put("headSmallUrl",  userInfo.getHeadSmallUrl());
            String nickName=Html.fromHtml(TextUtils.isEmpty(userInfo.getNickname()) ? "" : userInfo.getNickname()).toString();
        values.put("nickname",      String.valueOf(HtmlUtils.encodeText(nickName)));
        values.put("signature",     String.valueOf(userInfo.getSignature()));
            String introduction= Html.fromHtml(TextUtils.isEmpty(userInfo.getIntroduction()) ? "" : userInfo.getIntroduction()).toString();
        values.put("introduction",  String.valueOf(HtmlUtils.encodeText(introduction)));
        values.put("gender",        userInfo.getGender());
        values.put("userType",      userInfo.getUserType());
        values.put("collectionSum", userInfo.getCollectionSum());
        values.put("attentionSum",  userInfo.getAttentionSum());
        if (saveType == 1) {
            // The flag is stored as 1 or 0, and loadUserInfo maps only 1 back to true.
            values.put("isAuthent",     userInfo.isAuthent() ? 1 : 0);
            values.put("autentContent", userInfo.getAutentContent());
            values.put("fansNumber",    userInfo.getFansNumber());
            values.put("playerNumber",  userInfo.getPlayerNumber());
        }
        return values;
    }

    /**
     * Called by UserInfoSaveTask once a row is known to exist. The row is matched by userId, and
     * userId is also among the values, so it is rewritten with the same value.
     */
    static synchronized void updateUserInfo(Context context, UserInfo userInfo, int saveType) {
            if (userInfo != null) {
                try {
                    ContentValues values = buildValues(userInfo, saveType);
                    if (values != null) {
                        final SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
                        db.update("userInfoDb", values, "userId=?",
                                new String[]{userInfo.getUserId()});
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * Any query failure yields false, which UserInfoSaveTask treats as "not stored" and so takes
     * the insert path.
     */
    public static synchronized boolean hasUserInfo(Context context, String userId) {
        boolean bHasUserInfo = false;
        if (userId == null) {
            return bHasUserInfo;
        }
        String count = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
            // Reads the id column of the first matching row and parses it. For example, id "7"
            // gives true, and no row leaves count null and gives false.
            cursor = db.rawQuery("select id from userInfoDb where userId=?", new String[]{userId});
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (count != null && count.length() > 0) {
            try {
                // An id that does not parse as an integer is logged and reported as absent.
                bHasUserInfo = (Integer.valueOf(count) > 0 ? true : false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bHasUserInfo;
    }

    /**
     * Returns null for a null context, an empty userId or a missing row. Text fields come back
     * still HTML-encoded, as they were stored.
     */
    public static synchronized UserInfo loadUserInfo(Context mAppContext, String userId) {
        UserInfo userInfo = null;
        if (mAppContext == null || TextUtils.isEmpty(userId)) {
            return userInfo;
        }
        Cursor cursor = null;
        // The application context is passed to the helper rather than the caller's context.
        SQLiteDatabase db = DatabaseHelper.getInstance(mAppContext.getApplicationContext()).getReadableDatabase();
        cursor = db.rawQuery("select * from userInfoDb"
                + " where " + "userId" + "=? ", new String[]{userId});
        if (cursor != null) {
            try {
                // The loop body ends in break, so only the first matching row is read.
                while (cursor.moveToFirst()) {
                    userInfo = new UserInfo();
                    // userId is read as an integer and converted back to text, so it returns in
                    // its integer form.
                    userInfo.setUserId(String.valueOf(cursor.getInt(cursor.getColumnIndex("userId"))));
                    userInfo.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                    userInfo.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
                    userInfo.setGender(cursor.getString(cursor.getColumnIndex("gender")));
                    userInfo.setHeadSmallUrl(cursor.getString(cursor.getColumnIndex("headSmallUrl")));
                    userInfo.setIntroduction(cursor.getString(cursor.getColumnIndex("introduction")));
                    userInfo.setUserType(cursor.getInt(cursor.getColumnIndex("userType")));
                    userInfo.setCollectionSum(cursor.getInt(cursor.getColumnIndex("collectionSum")));
                    userInfo.setAttentionSum(cursor.getInt(cursor.getColumnIndex("attentionSum")));
                    // Any stored value other than 1, including 0 or NULL, reads as false.
                    userInfo.setAuthent(cursor.getInt(cursor.getColumnIndex("isAuthent")) == 1);
                    userInfo.setAutentContent(cursor.getString(cursor.getColumnIndex("autentContent")));
                    userInfo.setFansNumber(cursor.getInt(cursor.getColumnIndex("fansNumber")));
                    userInfo.setPlayerNumber(cursor.getInt(cursor.getColumnIndex("playerNumber")));
                    break;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return userInfo;
    }
}
