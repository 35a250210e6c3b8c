/*
 * Reads one comment from a JSON object with optString and optLong, so a missing key yields the
 * library default instead of an exception. All fields are final and only read afterwards.
 */
package com.oblalio.video.model;

import org.json.JSONObject;

/**
 * One comment of a video (3100/3111 comment_info): who wrote it, the text, when, and the play
 * position it was sent at.
 */
public final class VideoComment {

	private final String commentId;
	private final String userId;
	private final String nickname;
	private final String avatar;
	private final String content;
	private final long time;
	private final long playTime;

	/**
	 * Each key is read on its own, so one missing field does not affect the others.
	 */
	public VideoComment(JSONObject json) {
		commentId = json.optString("comment_id");
		userId = json.optString("userid");
		nickname = json.optString("nickname");
		avatar = json.optString("avatar");
		content = json.optString("content");
		time = json.optLong("adate");
		playTime = json.optLong("play_time");
	}

	public String getCommentId() {
		return commentId;
	}

	public String getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public long getTime() {
		return time;
	}

	public long getPlayTime() {
		return playTime;
	}
}
