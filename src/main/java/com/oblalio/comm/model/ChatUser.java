package com.oblalio.comm.model;

import java.util.HashMap;
import java.util.List;

/**
 * A user as shown on topic cards and member lists, cached in WemeApplication.memoryCache. The
 * parser's and the member table's names describe the same values: name is nickname, headUrl is
 * avatarUrl, single is signature, reason is medalReason, and gameInfos, bwCommentMap and the
 * channel titles are one map of channel id to BwComment.
 */
public class ChatUser {
    private String userId;
    private String nickname;
    private String avatarUrl;
    private String signature;
    private int onlineStatus;
    private String medalReason;
    private String officialFlag;
    private int level;
    private String levelBigIcon;
    private String levelSmallIcon;
    private HashMap<String, BwComment> bwCommentMap;
    private HashMap medalInfos;

    public ChatUser() {
    }

    public ChatUser(UserInfo userInfo) {
        if (userInfo != null) {
            this.userId = userInfo.getUserId();
            this.nickname = userInfo.getNickname();
            this.avatarUrl = userInfo.getAvatarUrl();
            this.signature = userInfo.getSignature();
            this.officialFlag = String.valueOf(userInfo.getUserType());
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return nickname;
    }

    public void setName(String name) {
        this.nickname = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getHeadUrl() {
        return avatarUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.avatarUrl = headUrl;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSingle() {
        return signature;
    }

    public void setSingle(String single) {
        this.signature = single;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setReason(String reason) {
        this.medalReason = reason;
    }

    public String getMedalReason() {
        return medalReason;
    }

    public void setMedalReason(String medalReason) {
        this.medalReason = medalReason;
    }

    /** The reason shown under a medal holder. */
    public String getDescription() {
        return medalReason;
    }

    public void setOfficialFlag(String officialFlag) {
        this.officialFlag = officialFlag;
    }

    /** Compared with UserInfo.USER_TYPE_OFFICIAL and USER_TYPE_GREAT. */
    public String getUserType() {
        return officialFlag;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelBigIcon(String levelBigIcon) {
        this.levelBigIcon = levelBigIcon;
    }

    public void setLevelSmallIcon(String levelSmallIcon) {
        this.levelSmallIcon = levelSmallIcon;
    }

    public void setGameInfos(HashMap gameInfos) {
        this.bwCommentMap = gameInfos;
    }

    public HashMap<String, BwComment> getBwCommentMap() {
        return bwCommentMap;
    }

    public void setBwCommentMap(HashMap<String, BwComment> bwCommentMap) {
        this.bwCommentMap = bwCommentMap;
    }

    /** Title and description of the user in each channel, by channel id. */
    public HashMap<String, BwComment> getChannelTitles() {
        return bwCommentMap;
    }

    /** The user's role in the channel, or null. */
    public BwComment getChannelRole(String channelId) {
        return bwCommentMap == null ? null : bwCommentMap.get(channelId);
    }

    public void setMedalInfos(HashMap medalInfos) {
        this.medalInfos = medalInfos;
    }

    /** The medals the user holds in the channel, or null. */
    public List getMedals(String channelId) {
        return medalInfos == null ? null : (List) medalInfos.get(channelId);
    }

    /** The user as a UserInfo: its id, nickname and head. */
    public UserInfo toUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(userId);
        userInfo.setNickname(nickname);
        userInfo.setAvatar(avatarUrl);
        return userInfo;
    }
}
