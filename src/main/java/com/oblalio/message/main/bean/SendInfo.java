/*
 * Carries outgoing content with its picture paths twice: as an array, and as one joined string
 * that setJoinedPaths stores and getImages returns.
 */
package com.oblalio.message.main.bean;

/**
 * 发送内容: 正文, 图片路径, 以及用 TopicInputActivity.separator 连接的路径
 */
public class SendInfo {

	private String content;

	private String[] paths;

	private String images;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String[] getPaths() {
		return paths;
	}

	public void setPaths(String[] paths) {
		this.paths = paths;
	}

	public void setJoinedPaths(String images) {
		this.images = images;
	}

	public String getImages() {
		return images;
	}
}
