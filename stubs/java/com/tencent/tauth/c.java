/*
 * Stand-in for the QQ SDK's entry point (com.tencent.tauth.Tencent, obfuscated here as
 * com.tencent.tauth.c), which no registry serves. QQ cannot be had here: a login is reported to
 * its listener as cancelled by the user, so nobody is signed in through it and the token stays
 * empty.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.q;
import com.tencent.connect.auth.r;

public class c {
    private final r token;
    private final q auth;

    private c(String appId) {
        this.token = new r(appId);
        this.auth = new q(token);
    }

    /** createInstance(appId, context) */
    public static c a(String appId, Context context) {
        return new c(appId);
    }

    /** login(activity, scope, listener): the user is reported as having cancelled. */
    public int a(Activity activity, String scope, b_2 listener) {
        if (listener != null) {
            listener.a();
        }
        return 0;
    }

    /** logout(context): forgets the token. */
    public void a(Context context) {
        token.clear();
    }

    /** the access token */
    public String b() {
        return token.c();
    }

    /** the open id */
    public String c() {
        return token.d();
    }

    /** the token object */
    public r d() {
        return token;
    }

    /** the QQ auth object that UserInfo needs */
    public q e() {
        return auth;
    }
}
