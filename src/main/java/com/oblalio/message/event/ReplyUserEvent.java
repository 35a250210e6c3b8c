package com.oblalio.message.event;

/**
 * A row asks to answer its reply: the reply, its author and its floor, and the row's position.
 */
public class ReplyUserEvent {
	private final String msgId;
	private final String userId;
	private final String floor;
	/**
	 * The constructor leaves this at 0, so senders must call setPosition for it to mean a row.
	 */
	private int position;

	public ReplyUserEvent(String msgId, String userId, String floor) {
		this.msgId = msgId;
		this.userId = userId;
		this.floor = floor;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getUserId() {
		return userId;
	}

	public String getFloor() {
		return floor;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
