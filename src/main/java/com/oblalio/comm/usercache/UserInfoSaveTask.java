/*
 * Runnable queued by UserInfoDb.saveUserInfoWithMode that writes one user. It updates the row if
 * hasUserInfo finds one, and otherwise inserts one. saveType is passed through to decide which
 * columns are written.
 */
package com.oblalio.comm.usercache;

import android.content.Context;

import com.oblalio.comm.model.UserInfo;

/**
 * 用户信息写库任务：已有则更新，否则插入。
 */
final class UserInfoSaveTask implements Runnable {

    private final Context context;
    private final UserInfo userInfo;
    private final int saveType;

    UserInfoSaveTask(Context context, UserInfo userInfo, int saveType) {
        this.context = context;
        this.userInfo = userInfo;
        this.saveType = saveType;
    }

    @Override
    public final void run() {
        // userInfo is non-null here, because saveUserInfoWithMode drops null users before queuing.
        // The existence check and the write are separate locked calls.
        if (UserInfoDb.hasUserInfo(context, userInfo.getUserId())) {
            UserInfoDb.updateUserInfo(context, userInfo, saveType);
        } else {
            UserInfoDb.insertUserInfo(context, userInfo, saveType);
        }
    }
}
