package com.oblalio.message.model;

/**
 * A big emoji to send (action 2): its index among the big emoji and the text going with it.
 */
public class MessageSendEvent {
	private final int index;
	private final String text;
	private final int action;

	/**
	 * All three values are fixed when built; text may be null, as nothing here checks it.
	 */
	public MessageSendEvent(int index, String text, int action) {
		this.index = index;
		this.text = text;
		this.action = action;
	}

	public int getIndex() {
		return index;
	}

	public String getText() {
		return text;
	}

	public int getAction() {
		return action;
	}
}
