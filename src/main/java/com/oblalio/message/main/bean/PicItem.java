/*
 * One picture of the editor, a local file path plus its description; the description starts as an
 * empty string rather than null.
 */
package com.oblalio.message.main.bean;

/**
 * 发帖页面的一张图片: 本地路径和图片说明
 */
public class PicItem {

	private String path;

	private String description = "";

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
