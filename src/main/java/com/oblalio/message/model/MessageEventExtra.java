package com.oblalio.message.model;

/**
 * One row of the topic screen's list: type 0 a reply (ReplyMessage), 1 a section header (Bundle
 * title, showBottomLine, sortText), 2 the "see all replies" row (Integer), 3 a spacer (null),
 * 4 a related topic (ReplyMessage). Two rows are equal when they have the same type and hold the
 * same object, so a row can be removed through a new wrapper of its message (MessageEvent 103/108).
 */
public class MessageEventExtra {
	private int type;
	private Object data;
	private boolean animated;

	public MessageEventExtra() {
	}

	public MessageEventExtra(int type, Object data) {
		this.type = type;
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/** Set on rows of replies sent from this screen (sent, sending or failed). */
	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	public boolean getExtra() {
		return animated;
	}

	@Override
	public boolean equals(Object o) {
		// Data is compared by identity, so wrappers of two equal but distinct messages are
		// different rows.
		return o instanceof MessageEventExtra && ((MessageEventExtra) o).type == type
				&& ((MessageEventExtra) o).data == data;
	}

	@Override
	public int hashCode() {
		// Consistent with equals: identityHashCode of null is 0, so a spacer (type 3, null data)
		// always hashes to 3.
		return 31 * System.identityHashCode(data) + type;
	}
}
