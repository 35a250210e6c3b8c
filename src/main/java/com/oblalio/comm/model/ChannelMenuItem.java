package com.oblalio.comm.model;

/**
 * An entry of a popup menu: its text and an optional count shown beside it (e.g. running
 * downloads).
 */
public class ChannelMenuItem {
	private final String label;
	private final String count;

	public ChannelMenuItem(String label) {
		this(label, "");
	}

	public ChannelMenuItem(String label, String count) {
		this.label = label;
		this.count = count;
	}

	public String getLabel() {
		return label;
	}

	public String getTitle() {
		return label;
	}

	public String getCount() {
		return count;
	}
}
