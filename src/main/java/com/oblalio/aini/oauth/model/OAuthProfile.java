package com.oblalio.aini.oauth.model;

import java.io.Serializable;

/**
 * A sign-in profile; the share panel reuses it for what it shares: userId the link, avatarUrl the
 * image, accessToken the title, nickname the text, signature the id.
 */
public class OAuthProfile implements Serializable {

    /**
     * Any field may be null, since nothing here checks or fills them. For a share, go by the class
     * comment's mapping, not the names.
     */
    private String userId;
    private String avatarUrl;
    private String accessToken;
    private String nickname;
    private String signature;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
