/*
 * Stand-in for the QQ SDK's auth holder (com.tencent.connect.auth.QQAuth, obfuscated here as
 * com.tencent.connect.auth.q), which no registry serves.
 */
package com.tencent.connect.auth;

public class q {
    private final r token;

    public q(r token) {
        this.token = token;
    }

    /** the token */
    public r a() {
        return token;
    }
}
