/*
 * Stand-in for the QQ SDK's user-info call (com.tencent.connect.UserInfo), which no registry
 * serves. Without a QQ sign-in there is no user to read: the listener hears that the request was
 * cancelled.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        listener.onCancel();
    }
}
