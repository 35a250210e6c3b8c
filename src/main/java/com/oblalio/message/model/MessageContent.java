package com.oblalio.message.model;

import java.io.Serializable;

/**
 * The message a send-result broadcast speaks of (extra "content"): its local uuid, message type,
 * content type and the user it answers.
 */
public class MessageContent implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The strings start as "" and are null only if a setter is given null.
	 */
	private String messageUuid = "";
	private int msgType;
	private int contentType;
	private String atUserId = "";

	public String getMessageUuid() {
		return messageUuid;
	}

	public void setMessageUuid(String messageUuid) {
		this.messageUuid = messageUuid;
	}

	/**
	 * getMsgId and getUuid are both the local messageUuid; there is no separate server id here.
	 */
	public String getMsgId() {
		return messageUuid;
	}

	public String getUuid() {
		return messageUuid;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getAtUserId() {
		return atUserId;
	}

	public void setAtUserId(String atUserId) {
		this.atUserId = atUserId;
	}
}
