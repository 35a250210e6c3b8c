package com.oblalio.message.model;

import org.json.JSONObject;

/**
 * A link attached to an article, one element of its innerLinks JSON array ({id, title, url}).
 */
public class Attachment extends LinkInfo {
	private static final long serialVersionUID = 1L;

	/**
	 * optString gives "" for a missing key, so a partial entry still leaves no field null.
	 */
	public Attachment(JSONObject json) {
		id = json.optString("id");
		title = json.optString("title");
		url = json.optString("url");
	}
}
