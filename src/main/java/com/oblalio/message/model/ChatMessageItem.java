package com.oblalio.message.model;

/**
 * A row of a topic list: the main topic (message), the reply it shows (reply), the latest reply
 * under the topic, and for a collected reply the main topic it belongs to (collectMsg).
 */
public class ChatMessageItem {
    /**
     * No constructor sets these, so each stays null until its setter runs; a row may carry only
     * some of them.
     */
    private ReplyMessage message;
    private ReplyMessage reply;
    private ReplyMessage latestReply;
    private ReplyMessage collectMsg;

    public ReplyMessage getMessage() {
        return message;
    }

    public void setMessage(ReplyMessage message) {
        this.message = message;
    }

    public ReplyMessage getReply() {
        return reply;
    }

    public void setReply(ReplyMessage reply) {
        this.reply = reply;
    }

    public ReplyMessage getLatestReply() {
        return latestReply;
    }

    public void setLatestReply(ReplyMessage latestReply) {
        this.latestReply = latestReply;
    }

    public ReplyMessage getCollectMsg() {
        return collectMsg;
    }

    public void setCollectMsg(ReplyMessage collectMsg) {
        this.collectMsg = collectMsg;
    }
}
