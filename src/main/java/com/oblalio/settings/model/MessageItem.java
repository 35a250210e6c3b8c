/*
 * Plain data holder for one message row, with a getter and a setter for each of its ten String
 * fields. Every field starts as null, and the setters store values without checking or converting
 * them.
 */
package com.oblalio.settings.model;

/**
 * One row of a message list as parsed from content.message_info[].one_message.
 */
public class MessageItem {
    private String mainMessage;
    private String atMessage;
    private String replyMessage;
    private String strategyMessage;
    private String userId;
    private String replyId;
    private String authorId;
    private String gameId;
    private String nickname;
    private String strategyUrl;

    public String getMainMessage() {
        return mainMessage;
    }

    public void setMainMessage(String mainMessage) {
        this.mainMessage = mainMessage;
    }

    public String getAtMessage() {
        return atMessage;
    }

    public void setAtMessage(String atMessage) {
        this.atMessage = atMessage;
    }

    public String getReplyMessage() {
        return replyMessage;
    }

    public void setReplyMessage(String replyMessage) {
        this.replyMessage = replyMessage;
    }

    public String getStrategyMessage() {
        return strategyMessage;
    }

    public void setStrategyMessage(String strategyMessage) {
        this.strategyMessage = strategyMessage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getStrategyUrl() {
        return strategyUrl;
    }

    public void setStrategyUrl(String strategyUrl) {
        this.strategyUrl = strategyUrl;
    }
}
