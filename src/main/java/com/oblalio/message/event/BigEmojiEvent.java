package com.oblalio.message.event;

/**
 * A big emoji was chosen (type 0) or taken back (type 1) in the input bar.
 */
public class BigEmojiEvent {
	private final int index;
	/**
	 * Carried untyped; receivers must cast it to whatever the sender put in.
	 */
	private final Object extra;
	private final int type;

	public BigEmojiEvent(int index, Object extra, int type) {
		this.index = index;
		this.extra = extra;
		this.type = type;
	}

	public int getIndex() {
		return index;
	}

	public Object getExtra() {
		return extra;
	}

	public int getType() {
		return type;
	}
}
