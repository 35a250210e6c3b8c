/*
 * Turns a JSON array into filter entries, skipping elements that are not objects; a null array
 * gives an empty list. An entry without an id gets "0", so it acts like the "all" entry.
 */
package com.oblalio.game.data.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One entry of a filter row on the all-games list; the id "0" stands for "all".
 */
public final class GameCategoryItem {

    private String id;
    private String name;

    public static List<GameCategoryItem> parseItems(JSONArray array) {
        List<GameCategoryItem> items = new ArrayList<GameCategoryItem>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    GameCategoryItem item = new GameCategoryItem();
                    item.id = obj.optString("id", "0");
                    item.name = obj.optString("name");
                    items.add(item);
                }
            }
        }
        return items;
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }
}
