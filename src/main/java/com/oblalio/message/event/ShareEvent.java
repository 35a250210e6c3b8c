package com.oblalio.message.event;

/**
 * The share button of the input bar was pressed for the topic of this title.
 */
public class ShareEvent {
	/**
	 * Only the title travels with the event; receivers get nothing else about the topic.
	 */
	private final String title;

	public ShareEvent(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
