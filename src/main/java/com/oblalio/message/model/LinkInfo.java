package com.oblalio.message.model;

import java.io.Serializable;

/**
 * A link in an article: the page it opens and its title.
 */
public class LinkInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * These start as "" so a link with nothing set gives no null.
	 */
	protected String id = "";
	protected String title = "";
	protected String url = "";

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
