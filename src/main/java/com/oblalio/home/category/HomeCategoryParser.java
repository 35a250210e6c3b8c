package com.oblalio.home.category;

import com.oblalio.game.data.model.GameCategoryItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The game categories of the home page (content.category_info of 3300/3305), live or cached.
 */
public final class HomeCategoryParser {

	public static List parseCategories(String categoryJson) {
		try {
			return GameCategoryItem.parseItems(new JSONArray(categoryJson));
		} catch (JSONException e) {
			e.printStackTrace();
			return new ArrayList();
		}
	}
}
