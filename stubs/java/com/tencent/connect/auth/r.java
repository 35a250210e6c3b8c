/*
 * Stand-in for the QQ SDK's token (com.tencent.connect.auth.QQToken, obfuscated here as
 * com.tencent.connect.auth.r), which no registry serves. No sign-in fills it here.
 */
package com.tencent.connect.auth;

public class r {
    private String accessToken;
    private String openId;
    private long expiresAt;

    public r(String appId) {
    }

    /** the access token */
    public String c() {
        return accessToken;
    }

    /** the open id */
    public String d() {
        return openId;
    }

    /** the expiry time */
    public long f() {
        return expiresAt;
    }

    public void clear() {
        accessToken = null;
        openId = null;
        expiresAt = 0;
    }
}
