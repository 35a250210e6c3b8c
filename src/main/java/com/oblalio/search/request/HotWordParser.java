/*
 * Builds SearchKeywordItem objects from content.hot_word_info. A missing root, content or array
 * gives an empty list, never null.
 */
package com.oblalio.search.request;

import com.oblalio.home.bean.SearchKeywordItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the hot words answer: content.hot_word_info[] of {tag_id, tag_name}.
 */
public final class HotWordParser {

	public static List parse(JSONObject root) {
		List<SearchKeywordItem> words = new ArrayList<SearchKeywordItem>();
		JSONObject content = root == null ? null : root.optJSONObject("content");
		JSONArray array = content == null ? null : content.optJSONArray("hot_word_info");
		if (array == null) {
			return words;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// optString returns "" for a missing tag_name, so nameless entries and non-object
			// entries are skipped.
			if (item != null && item.optString("tag_name").length() > 0) {
				SearchKeywordItem word = new SearchKeywordItem();
				word.setTagId(item.optString("tag_id"));
				word.setKeyword(item.optString("tag_name"));
				words.add(word);
			}
		}
		return words;
	}
}
