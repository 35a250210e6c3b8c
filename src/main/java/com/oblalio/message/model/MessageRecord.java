/*
 * Holds one message row as plain fields and turns it into a ContentValues keyed by those field
 * names, so a record goes into the table in one call. The alias accessors share fields with the
 * table names, so a value set through either name is the one read back through both and the one
 * written out. The only derived value is the numeric channel type, parsed from categoryId.
 */
package com.oblalio.message.model;

import android.content.ContentValues;

import com.oblalio.comm.model.UserInfo;

import java.io.Serializable;

/**
 * One stored channel message (table ChannelMessage, and the gift table), also built by the parser
 * from a server "one_message". The parser's names and the table's names describe the same row:
 * senderId is sendUserId, channelUuid is mainUuid, type is messageType, time is serverTime,
 * extraJson is jsonContent, subType is contentType and status is sendStatus.
 */
public class MessageRecord implements Serializable {
    /**
     * Changing this value makes instances serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String uuid;
    private String mainUuid;
    private String currentUserId;
    private String sendUserId;
    private String serverHostId;
    private String channelId;
    private String categoryId;
    private String jsonContent;
    /**
     * messageType, contentType, serverTime, sendStatus and overdue are primitives, so an unset one
     * is written as 0, never null.
     */
    private int messageType;
    private int contentType;
    private long serverTime;
    private int sendStatus;
    private int overdue;
    private String content;
    private String messageText;
    private String emotionId;

    /**
     * Writes all sixteen fields on every call, null strings included, so an update with these
     * values also overwrites columns the record never filled. Each key must stay equal to its
     * column name. A null record throws NullPointerException.
     */
    public static ContentValues toContentValues(MessageRecord record) {
        ContentValues values = new ContentValues();
        values.put("currentUserId", record.currentUserId);
        values.put("sendUserId", record.sendUserId);
        values.put("serverHostId", record.serverHostId);
        values.put("channelId", record.channelId);
        values.put("categoryId", record.categoryId);
        values.put("uuid", record.uuid);
        values.put("mainUuid", record.mainUuid);
        values.put("jsonContent", record.jsonContent);
        values.put("messageType", record.messageType);
        values.put("contentType", record.contentType);
        values.put("serverTime", record.serverTime);
        values.put("sendStatus", record.sendStatus);
        values.put("overdue", record.overdue);
        values.put("content", record.content);
        values.put("messageText", record.messageText);
        values.put("emotionId", record.emotionId);
        return values;
    }

    /**
     * A null user leaves the current user id untouched instead of clearing it; only the user id is
     * taken from the UserInfo.
     */
    public void setUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            this.currentUserId = userInfo.getUserId();
        }
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Same uuid as getUuid, under the name MessageContent also uses.
     */
    public String getMsgId() {
        return uuid;
    }

    public String getMainUuid() {
        return mainUuid;
    }

    public void setMainUuid(String mainUuid) {
        this.mainUuid = mainUuid;
    }

    public String getChannelUuid() {
        return mainUuid;
    }

    public void setChannelUuid(String channelUuid) {
        this.mainUuid = channelUuid;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSenderId() {
        return sendUserId;
    }

    public void setSenderId(String senderId) {
        this.sendUserId = senderId;
    }

    /**
     * A third reader of sendUserId, with no setter of its own.
     */
    public String getUserId() {
        return sendUserId;
    }

    public String getServerHostId() {
        return serverHostId;
    }

    public void setServerHostId(String serverHostId) {
        this.serverHostId = serverHostId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /** The category of the channel the message was sent in. */
    public int getChannelType() {
        // A categoryId of "3" gives 3; null, empty or non-numeric text such as "abc" makes
        // parseInt throw NumberFormatException, which is turned into 0.
        try {
            return Integer.parseInt(categoryId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getJsonContent() {
        return jsonContent;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }

    public String getExtraJson() {
        return jsonContent;
    }

    public void setExtraJson(String extraJson) {
        this.jsonContent = extraJson;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getType() {
        return messageType;
    }

    public void setType(int type) {
        this.messageType = type;
    }

    /**
     * A third reader of messageType, with no matching setter.
     */
    public int getMsgType() {
        return messageType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getTime() {
        return serverTime;
    }

    public void setTime(long time) {
        this.serverTime = time;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    /**
     * Write-only alias of sendStatus: there is no getStatus, so read the value back with
     * getSendStatus.
     */
    public void setStatus(int status) {
        this.sendStatus = status;
    }

    public int getOverdue() {
        return overdue;
    }

    public void setOverdue(int overdue) {
        this.overdue = overdue;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getEmotionId() {
        return emotionId;
    }

    /**
     * Stored as given, with no parsing, unlike categoryId in getChannelType.
     */
    public void setEmotionId(String emotionId) {
        this.emotionId = emotionId;
    }

    /**
     * Same contentType field that toContentValues writes under the key contentType.
     */
    public int getSubType() {
        return contentType;
    }

    public void setSubType(int subType) {
        this.contentType = subType;
    }
}
