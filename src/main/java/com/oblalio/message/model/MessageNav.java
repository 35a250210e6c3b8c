/*
 * Carries the uuid and title of the topics before and after the current one, serialized inside a
 * MessagePage as its nav.
 */
package com.oblalio.message.model;

import java.io.Serializable;

/**
 * 上一篇/下一篇话题
 */
public class MessageNav implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No defaults are set, so a side that is never filled stays null in both its uuid and its
	 * title.
	 */
	private String preUuid;

	private String preTitle;

	private String nextUuid;

	private String nextTitle;

	public String getPreUuid() {
		return preUuid;
	}

	public void setPreUuid(String preUuid) {
		this.preUuid = preUuid;
	}

	public String getPreTitle() {
		return preTitle;
	}

	public void setPreTitle(String preTitle) {
		this.preTitle = preTitle;
	}

	public String getNextUuid() {
		return nextUuid;
	}

	public void setNextUuid(String nextUuid) {
		this.nextUuid = nextUuid;
	}

	public String getNextTitle() {
		return nextTitle;
	}

	public void setNextTitle(String nextTitle) {
		this.nextTitle = nextTitle;
	}
}
