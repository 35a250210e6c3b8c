/*
 * Stand-in for the QQ SDK's user-info call (com.tencent.connect.UserInfo, obfuscated here as
 * com.tencent.connect.a_2), which no registry serves. Without a QQ sign-in there is no user to
 * read: the listener hears that the request was cancelled.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.r;
import com.tencent.tauth.b_2;

public class a_2 {
    private final r token;

    public a_2(Context context, r token) {
        this.token = token;
    }

    /** getUserInfo(listener) */
    public void a(b_2 listener) {
        listener.a();
    }
}
