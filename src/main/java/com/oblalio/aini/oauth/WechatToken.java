/*
 * Mutable holder for a WeChat session: open id, access token, refresh token, and an absolute
 * expiry time in epoch milliseconds. WechatTokenCallback fills it from a token response and hands
 * it to WeChatAuth.saveToken, and isValid compares the expiry with the current clock.
 */
package com.oblalio.aini.oauth;

public final class WechatToken {
    private String accessToken;
    private Long expiresAt;
    private String openId;
    private String refreshToken;
    final WeChatAuth auth;

    public WechatToken(WeChatAuth auth) {
        this.auth = auth;
    }

    public final String getOpenId() {
        return this.openId;
    }

    public final void setOpenId(String openId) {
        this.openId = openId;
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public final Long getExpiresAt() {
        return this.expiresAt;
    }

    public final void setExpiresAt(Long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public final String getRefreshToken() {
        return this.refreshToken;
    }

    public final void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public final boolean isValid() {
        // expiresAt must be set before this is called, since a null value fails on unboxing. The
        // token counts as valid only while the expiry is strictly later than now.
        return this.expiresAt.longValue() > System.currentTimeMillis();
    }
}
