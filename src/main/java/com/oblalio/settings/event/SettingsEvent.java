package com.oblalio.settings.event;

import com.oblalio.message.model.ReplyMessage;

import java.util.List;

/**
 * EventBus event: type 3 tells that a topic, its replies or a gift changed and carries the
 * changed message; other types carry their value in data.
 */
public class SettingsEvent {

	public int type;

	public Object data;

	private ReplyMessage message;

	private List replies;

	public int getType() {
		return type;
	}

	/**
	 * init, reset and markGiftChanged all set the same type 3.
	 */
	public void init() {
		type = 3;
	}

	public void reset() {
		type = 3;
	}

	public void markGiftChanged() {
		type = 3;
	}

	public void setMessage(ReplyMessage message) {
		this.message = message;
	}

	/**
	 * setMessage, setMainMessage and setGift share one field, so the last call wins and getGift
	 * returns what getMessage does.
	 */
	public void setMainMessage(ReplyMessage message) {
		this.message = message;
	}

	public void setGift(ReplyMessage gift) {
		this.message = gift;
	}

	public ReplyMessage getMessage() {
		return message;
	}

	public ReplyMessage getGift() {
		return message;
	}

	public void setReplies(List replies) {
		this.replies = replies;
	}

	public List getMessages() {
		return replies;
	}
}
