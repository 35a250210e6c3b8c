package com.oblalio.message.model;

/**
 * A topic was edited elsewhere.
 */
public class TopicChangeEvent {
	/**
	 * Holds only the id, not the edited contents; the field is public and mutable.
	 */
	public String topicId;

	public TopicChangeEvent(String topicId) {
		this.topicId = topicId;
	}
}
