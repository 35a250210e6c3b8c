/*
 * Plain holder of a saved post draft: target channel and topic, draft title, post title and
 * content, pictures as one string, two keys and a time, each with a getter and a setter and no
 * other logic.
 */
package com.oblalio.message.main.bean;

/**
 * 发帖草稿
 */
public class DraftData {

	private String draftTitle;

	private String channelId;

	private String topicId;

	private String title;

	private String content;

	/**
	 * Written by setImages and read back, unchanged and unsplit, by getPicPathsRaw.
	 */
	private String images;

	private String contextKey;

	private String replyKey;

	private long time;

	public String getDraftTitle() {
		return draftTitle;
	}

	public void setDraftTitle(String draftTitle) {
		this.draftTitle = draftTitle;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImages(String images) {
		this.images = images;
	}

	/**
	 * Same string given to setImages; splitting it into paths is left to the caller.
	 */
	public String getPicPathsRaw() {
		return images;
	}

	public String getContextKey() {
		return contextKey;
	}

	public void setContextKey(String contextKey) {
		this.contextKey = contextKey;
	}

	public String getReplyKey() {
		return replyKey;
	}

	public void setReplyKey(String replyKey) {
		this.replyKey = replyKey;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
