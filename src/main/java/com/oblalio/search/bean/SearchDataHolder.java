/*
 * Turns one search answer's content object into four lists: games from game_info, users from
 * user_info, GameVideoInfo items from bd_info and GameVideoItem items from video_info. All parsing
 * happens once in the constructor. The getters hand out the holder's own lists, so later changes
 * by a caller show in the holder.
 */
package com.oblalio.search.bean;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.settings.floatdialog.FloatJsonParser;
import com.oblalio.settings.userinfo.model.GameVideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One search answer for a keyword: games (content.game_info[]), users (user_info[]), programmes
 * (bd_info[], the "settings" page) and videos (video_info[], the news page).
 */
public final class SearchDataHolder {

	private final String keyword;
	private final List<GameInfo> games = new ArrayList<GameInfo>();
	private final List<UserInfo> users = new ArrayList<UserInfo>();
	private final List<GameVideoInfo> settings = new ArrayList<GameVideoInfo>();
	/**
	 * Raw list; the constructor fills it only with GameVideoItem objects built from video_info.
	 */
	private final List news = new ArrayList();

	public SearchDataHolder(String keyword, JSONObject content) {
		this.keyword = keyword;
		// With no content the keyword is still kept and every list stays empty.
		if (content == null) {
			return;
		}
		JSONArray array = content.optJSONArray("game_info");
		// A missing array gives zero passes, and entries that are not JSON objects are skipped, so
		// a list can be shorter than its array.
		for (int i = 0; array != null && i < array.length(); i++) {
			if (array.optJSONObject(i) != null) {
				games.add(new GameInfo(array.optJSONObject(i), -1, false));
			}
		}
		array = content.optJSONArray("user_info");
		for (int i = 0; array != null && i < array.length(); i++) {
			if (array.optJSONObject(i) != null) {
				users.add(FloatJsonParser.parseUser(array.optJSONObject(i)));
			}
		}
		array = content.optJSONArray("bd_info");
		for (int i = 0; array != null && i < array.length(); i++) {
			if (array.optJSONObject(i) != null) {
				settings.add(new GameVideoInfo(array.optJSONObject(i)));
			}
		}
		array = content.optJSONArray("video_info");
		for (int i = 0; array != null && i < array.length(); i++) {
			if (array.optJSONObject(i) != null) {
				news.add(new GameVideoItem(array.optJSONObject(i)));
			}
		}
	}

	/**
	 * The keyword the request was sent with.
	 */
	public String getKeyword() {
		return keyword;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<GameInfo> getGames() {
		return games;
	}

	public List<UserInfo> getUsers() {
		return users;
	}

	public List<GameVideoInfo> getSettings() {
		return settings;
	}

	public List getNews() {
		return news;
	}
}
