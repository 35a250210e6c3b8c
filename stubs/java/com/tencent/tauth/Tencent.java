/*
 * Stand-in for the QQ SDK's entry point (com.tencent.tauth.Tencent), which no registry serves.
 * QQ cannot be had here: a login is reported to its listener as cancelled by the user, so nobody
 * is signed in through it and the token stays empty.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQToken token;
    private final QQAuth auth;

    private Tencent(String appId) {
        this.token = new QQToken(appId);
        this.auth = new QQAuth(token);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** login(activity, scope, listener): the user is reported as having cancelled. */
    public int login(Activity activity, String scope, IUiListener listener) {
        // Unlike the QQ SDK, no login screen opens; the listener hears onCancel at once.
        if (listener != null) {
            listener.onCancel();
        }
        return 0;
    }

    /** logout(context): forgets the token. */
    public void logout(Context context) {
        token.clear();
    }

    /** the access token */
    public String getAccessToken() {
        return token.getAccessToken();
    }

    /** the open id */
    public String getOpenId() {
        return token.getOpenId();
    }

    /** the token object */
    public QQToken getQQToken() {
        return token;
    }

    /** the QQ auth object that UserInfo needs */
    public QQAuth e() {
        return auth;
    }
}
