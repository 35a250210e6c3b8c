/*
 * Runnable that updates only the nickname and head URL of a user already stored in the userInfoDb
 * table. It first asks UserInfoDb.hasUserInfo whether a row exists, so it never creates a user. It
 * then HTML-encodes the nickname with HtmlUtils.encodeText and updates the row whose userId
 * matches. It is queued by UserInfoDb.updateNicknameAndAvatar on the TaskExecutor, so it runs
 * after that call returns.
 */
package com.oblalio.comm.usercache;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.oblalio.comm.database.DatabaseHelper;
import com.oblalio.comm.util.HtmlUtils;

/**
 * 更新已存在用户的昵称 / 头像。
 */
final class NicknameUpdateTask implements Runnable {

    private final Context context;
    private final String userId;
    private final String nickname;
    private final String headSmallUrl;

    NicknameUpdateTask(Context context, String userId, String nickname, String headSmallUrl) {
        this.context = context;
        this.userId = userId;
        this.nickname = nickname;
        this.headSmallUrl = headSmallUrl;
    }

    @Override
    public final void run() {
        // This early return makes the task update-only: a user with no row stays absent instead of
        // being inserted with just two columns. A null userId also ends here, because hasUserInfo
        // returns false for null.
        if (!UserInfoDb.hasUserInfo(context, userId)) {
            return;
        }
        final ContentValues values = new ContentValues();
        values.put("nickname", String.valueOf(HtmlUtils.encodeText(nickname)));
        values.put("headSmallUrl", headSmallUrl);
        final SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        // If the row disappears between the check and this call, the update matches zero rows and
        // nothing is written, with no error raised.
        db.update("userInfoDb", values, "userId=?", new String[]{userId});
    }
}
