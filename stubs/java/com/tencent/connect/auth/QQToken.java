/*
 * Stand-in for the QQ SDK's token (com.tencent.connect.auth.QQToken), which no registry serves.
 * No sign-in fills it here.
 */
package com.tencent.connect.auth;

public class QQToken {
    private String accessToken;
    private String openId;
    private long expiresAt;

    /**
     * Ignores appId, unlike the QQ SDK.
     */
    public QQToken(String appId) {
    }

    /** the access token */
    public String getAccessToken() {
        return accessToken;
    }

    /** the open id */
    public String getOpenId() {
        return openId;
    }

    /** the expiry time */
    public long getExpireTimeInSecond() {
        return expiresAt;
    }

    public void clear() {
        accessToken = null;
        openId = null;
        expiresAt = 0;
    }
}
