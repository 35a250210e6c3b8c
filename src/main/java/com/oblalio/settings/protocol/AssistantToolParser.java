/*
 * Turns a reply body into a raw List of GameInfo, one for each entry of content.game_info, in
 * array order.
 */
package com.oblalio.settings.protocol;

import com.oblalio.game.data.model.GameInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless helper with a single static parser method.
 */
public final class AssistantToolParser {

    /**
     * The tools of content.game_info as GameInfo; unparsable text gives an empty list.
     */
    public static List parseToolList(String json) {
        List list = new ArrayList();
        try {
            JSONObject content = new JSONObject(json).optJSONObject("content");
            // A missing content object or game_info array gives an empty list, not null.
            JSONArray games = content == null ? null : content.optJSONArray("game_info");
            if (games != null) {
                for (int i = 0; i < games.length(); ++i) {
                    // optJSONObject gives null for an entry that is not an object, and that null
                    // is passed to GameInfo as it is.
                    list.add(new GameInfo(games.optJSONObject(i)));
                }
            }
        } catch (Exception e) {
            // Bad input is logged, and whatever was added before the exception is returned.
            e.printStackTrace();
        }
        return list;
    }
}
