/*
 * Turns the home video tab's JSON reply into a RecommendTabData, filling banners, the video strip,
 * the games grid and the row list from the four content arrays. parseRecommend drives the work.
 * parseVideos builds RelatedVideoInfo entries, each pairing a GameVideoItem with its up_user.
 * parseBlocks flattens the recommend blocks into LabelGroup rows, padding each block to an even
 * count and marking its frame on one row.
 */
package com.oblalio.home.recommend;

import android.content.Context;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.game.model.entity.RecommendTabData;
import com.oblalio.home.bean.BannerItem;
import com.oblalio.home.bean.RelatedVideoInfo;
import com.oblalio.home.model.AdBannerItem;
import com.oblalio.home.model.LabelGroup;
import com.oblalio.settings.floatdialog.FloatJsonParser;
import com.oblalio.settings.special.bean.SpecialItem;
import com.oblalio.settings.userinfo.model.GameVideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home video tab (3300/3300), live or cached: content.banner_info[] (type 1 a video, type 2
 * an ad), content.tab_info[] (videos of the strip), content.tab_detail_info[] (the games grid, as
 * SpecialItem entries) and content.recommend_info[] (blocks of rows).
 */
public final class HomeRecommendParser {

	public static RecommendTabData parseRecommend(Context context, String json) {
		RecommendTabData data = new RecommendTabData();
		try {
			JSONObject content = new JSONObject(json).optJSONObject("content");
			// A missing content object, or a reply whose top level does not parse, gives back an
			// empty RecommendTabData rather than null.
			if (content == null) {
				return data;
			}
			List banners = new ArrayList();
			JSONArray bannerArray = content.optJSONArray("banner_info");
			if (bannerArray != null) {
				for (int i = 0; i < bannerArray.length(); i++) {
					JSONObject obj = bannerArray.optJSONObject(i);
					if (obj == null) {
						continue;
					}
					// Any type other than 2, including a missing type, is read as a video banner
					// from video_info.
					if (obj.optInt("type") == 2) {
						banners.add(new BannerItem(2, new AdBannerItem(obj.optJSONObject("ad_info"))));
					} else {
						banners.add(new BannerItem(1, new GameVideoItem(obj.optJSONObject("video_info"))));
					}
				}
			}
			data.setBanners(banners);
			data.setTabInfos(parseVideos(content.optJSONArray("tab_info")));
			List games = new ArrayList();
			JSONArray gameArray = content.optJSONArray("tab_detail_info");
			if (gameArray != null) {
				for (int i = 0; i < gameArray.length(); i++) {
					// Items that parseSpecial returns as null are skipped, so the grid can hold
					// fewer items than the array.
					SpecialItem item = FloatJsonParser.parseSpecial(gameArray.optJSONObject(i));
					if (item != null) {
						games.add(item);
					}
				}
			}
			data.setTabDetails(games);
			data.setItems(parseBlocks(content.optJSONArray("recommend_info")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Videos with their uploaders.
	 */
	public static List parseVideos(JSONArray array) {
		// A null array gives an empty list, and entries that are not objects are skipped.
		List videos = new ArrayList();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				if (obj != null) {
					videos.add(toRelatedVideo(obj));
				}
			}
		}
		return videos;
	}

	private static RelatedVideoInfo toRelatedVideo(JSONObject obj) {
		RelatedVideoInfo info = new RelatedVideoInfo();
		info.setVideoItem(new GameVideoItem(obj));
		UserInfo user = FloatJsonParser.parseUser(obj.optJSONObject("up_user"));
		info.setUser(user);
		return info;
	}

	/**
	 * Each block {base_info{type,name,game_id}, video_info[] or bd_info[]} becomes rows of one type
	 * and game id; the first row carries the block's name, an odd block gets an empty last row,
	 * and the first row of the last pair keeps the block's frame.
	 */
	private static List parseBlocks(JSONArray array) {
		List rows = new ArrayList();
		if (array == null) {
			return rows;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject block = array.optJSONObject(i);
			if (block == null) {
				continue;
			}
			JSONObject base = block.optJSONObject("base_info");
			// A block without base_info still gets rows, with type 1, an empty name and an empty
			// game id.
			int type = base == null ? 1 : base.optInt("type", 1);
			String name = base == null ? "" : base.optString("name");
			String gameId = base == null ? "" : base.optString("game_id");
			List entries = new ArrayList();
			// A block that has a bd_info array is read as a playlist block even when video_info is
			// also present.
			boolean playlists = block.optJSONArray("bd_info") != null;
			if (playlists) {
				entries.addAll(FloatJsonParser.parseUserInfoList(block.optJSONArray("bd_info")));
			} else {
				entries.addAll(parseVideos(block.optJSONArray("video_info")));
			}
			// Empty blocks add no rows. Because of this, every block that reaches the frame step
			// has at least two rows, so rows.size() - 2 always falls inside the current block.
			if (entries.isEmpty()) {
				continue;
			}
			// Pads to an even count: a block of 3 videos gains an empty RelatedVideoInfo and
			// becomes 4 rows. A playlist block gains an empty GameVideoInfo instead.
			boolean odd = entries.size() % 2 == 1;
			if (odd) {
				if (playlists) {
					entries.add(new GameVideoInfo());
				} else {
					RelatedVideoInfo empty = new RelatedVideoInfo();
					empty.setVideoItem(new GameVideoItem());
					entries.add(empty);
				}
			}
			int start = rows.size();
			for (int j = 0; j < entries.size(); j++) {
				LabelGroup row = new LabelGroup(type, j == 0 ? name : "", gameId);
				row.setData(entries.get(j));
				rows.add(row);
			}
			// Worked example: a 4-row block that starts at row 6 fills rows 6 to 9. Row 8 then
			// gets start 6, end 10, count 4 and the block's type.
			LabelGroup frame = (LabelGroup) rows.get(rows.size() - 2);
			frame.setFrameStart(start);
			frame.setFrameEnd(rows.size());
			frame.setFrameCount(entries.size());
			frame.setFrameType(type);
		}
		return rows;
	}
}
