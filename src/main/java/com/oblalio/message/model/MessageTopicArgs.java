package com.oblalio.message.model;

import com.oblalio.channel.model.Channel;

import java.io.Serializable;

/**
 * What the topic screen (ReplyActivity, extra "enterReplyChannelMsg") opens: the channel, the
 * topic id, the list it was opened from and, for a jump to one reply, that reply.
 */
public class MessageTopicArgs implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Only these four come from the constructor; the other fields start null.
     */
    private final Channel channel;
    private final String msgId;
    private final String from;
    private final boolean jumpToReply;
    private ReplyMessage profileMessage;
    private String atUserId;
    private String replyAtUserId;
    private String atNickname;
    private String notifyId;

    public MessageTopicArgs(Channel channel, String msgId, String from, boolean jumpToReply) {
        this.channel = channel;
        this.msgId = msgId;
        this.from = from;
        this.jumpToReply = jumpToReply;
    }

    public Channel getChannel() {
        return channel;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    /**
     * profileMessage is kept whether or not jumpToReply is set; only getReplyId looks at the flag.
     */
    public void setReplyMsg(ReplyMessage replyMsg) {
        this.profileMessage = replyMsg;
    }

    public ReplyMessage getProfileMessage() {
        return profileMessage;
    }

    /** The reply to scroll to, when the topic was opened to jump to one. */
    public String getReplyId() {
        // Null unless jumpToReply was given and a reply was set, so null means no scroll.
        return jumpToReply && profileMessage != null ? profileMessage.getUuid() : null;
    }

    public String getAtUserId() {
        return atUserId;
    }

    public String getReplyAtUserId() {
        return replyAtUserId;
    }

    public String getAtNickname() {
        return atNickname;
    }

    public String getNotifyId() {
        return notifyId;
    }
}
