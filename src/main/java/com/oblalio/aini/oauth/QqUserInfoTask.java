/*
 * Runnable that requests the QQ basic user profile with the token from the given QQAuth. The
 * result goes to a QqUserInfoCallback that carries every login setting and the fallback, and that
 * also receives this task as its parent.
 */
package com.oblalio.aini.oauth;

import android.app.Activity;

final class QqUserInfoTask implements Runnable {
    private final Activity activity;
    private final com.tencent.connect.auth.QQAuth qqToken;
    private final String sessionTag;
    private final int loginType;
    private final boolean bindOnly;
    private final String bindTarget;
    private final String loginSource;
    private final LoginFallbackCallback fallback;

    QqUserInfoTask(Activity activity, com.tencent.connect.auth.QQAuth qqToken, String sessionTag, int loginType, boolean bindOnly, String bindTarget, String loginSource, LoginFallbackCallback fallback) {
        this.activity = activity;
        this.qqToken = qqToken;
        this.sessionTag = sessionTag;
        this.loginType = loginType;
        this.bindOnly = bindOnly;
        this.bindTarget = bindTarget;
        this.loginSource = loginSource;
        this.fallback = fallback;
    }

    @Override
    public final void run() {
        // getQQToken is read from the held QQAuth at run time, so the token in effect when the
        // task runs is the one used.
        new com.tencent.connect.UserInfo(activity, qqToken.getQQToken()).getUserInfo(new QqUserInfoCallback(this, activity, sessionTag, loginType, bindOnly, bindTarget, loginSource, fallback, qqToken));
    }
}
