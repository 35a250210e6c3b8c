/*
 * Parses one page of comments for VideoCommentFragment. Each callback carries the video id and
 * page it was made for. A status of 0 turns comment_info into VideoComment objects passed with the
 * has-more flag to onCommentsLoaded; a parse error, another status or a network failure calls
 * onCommentsFailed. Nothing is called once the fragment is detached or shows another video.
 */
package com.oblalio.video.fragment;

import android.text.TextUtils;

import com.oblalio.library.http.HttpCallback;
import com.oblalio.video.model.VideoComment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the comment page request: content.comment_info[] and content.base_info.is_more.
 * A page for a video the tab no longer shows is dropped.
 */
final class CommentListCallback implements HttpCallback {
	final VideoCommentFragment owner;
	private final String videoId;
	private final int page;

	CommentListCallback(VideoCommentFragment owner, String videoId, int page) {
		this.owner = owner;
		this.videoId = videoId;
		this.page = page;
	}

	@Override
	public void onSuccess(String data) {
		if (!isCurrent()) {
			return;
		}
		try {
			JSONObject json = new JSONObject(data);
			// A missing status reads as -1 and counts as failure.
			if (json.optInt("status", -1) != 0) {
				owner.onCommentsFailed();
				return;
			}
			JSONObject content = json.optJSONObject("content");
			List comments = new ArrayList();
			boolean more = false;
			if (content != null) {
				JSONArray array = content.optJSONArray("comment_info");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.optJSONObject(i);
						if (item != null) {
							comments.add(new VideoComment(item));
						}
					}
				}
				JSONObject baseInfo = content.optJSONObject("base_info");
				// Only is_more equal to 1 means more pages; missing base_info means none.
				more = baseInfo != null && baseInfo.optInt("is_more") == 1;
			}
			owner.onCommentsLoaded(page, comments, more);
		} catch (Exception e) {
			e.printStackTrace();
			owner.onCommentsFailed();
		}
	}

	@Override
	public void onFailure() {
		if (isCurrent()) {
			owner.onCommentsFailed();
		}
	}

	private boolean isCurrent() {
		// TextUtils.equals counts two null ids as equal.
		return owner.getActivity() != null && TextUtils.equals(videoId, owner.currentVideoId());
	}
}
