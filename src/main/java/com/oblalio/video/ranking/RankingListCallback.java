/*
 * Parses one page of a ranking reply and reports it to the fragment that asked for it, using the
 * page number fixed at construction. A non-zero or missing status, a parse error or a network
 * failure each end in onLoadFailed. Otherwise onLoaded gets the page, the parsed videos and the
 * more flag.
 */
package com.oblalio.video.ranking;

import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.library.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 榜单分页的回复：content.video_info[] 与 content.base_info.is_more
 */
final class RankingListCallback implements HttpCallback {
	final RankingListFragment owner;
	private final int page;

	RankingListCallback(RankingListFragment owner, int page) {
		this.owner = owner;
		this.page = page;
	}

	@Override
	public void onSuccess(String data) {
		try {
			JSONObject json = new JSONObject(data);
			// A missing status reads as -1, so it counts as a failure.
			if (json.optInt("status", -1) != 0) {
				owner.onLoadFailed();
				return;
			}
			JSONObject content = json.optJSONObject("content");
			List videos = new ArrayList();
			boolean more = false;
			if (content != null) {
				JSONArray array = content.optJSONArray("video_info");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						// Entries that are not objects are skipped instead of failing the page.
						JSONObject item = array.optJSONObject(i);
						if (item != null) {
							videos.add(new GameVideoItem(item));
						}
					}
				}
				JSONObject baseInfo = content.optJSONObject("base_info");
				// more is true only when base_info exists and is_more equals 1.
				more = baseInfo != null && baseInfo.optInt("is_more") == 1;
			}
			owner.onLoaded(page, videos, more);
		} catch (Exception e) {
			e.printStackTrace();
			owner.onLoadFailed();
		}
	}

	@Override
	public void onFailure() {
		owner.onLoadFailed();
	}
}
