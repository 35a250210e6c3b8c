/*
 * Stand-in for the QQ SDK's auth holder (com.tencent.connect.auth.QQAuth), which no registry
 * serves.
 */
package com.tencent.connect.auth;

public class QQAuth {
    private final QQToken token;

    public QQAuth(QQToken token) {
        this.token = token;
    }

    /** the token */
    public QQToken getQQToken() {
        return token;
    }
}
