/*
 * One question-type tag with an icon, a name, a numeric id and a chosen flag, plus a parser for a
 * JSON array of such objects. Channel.setQaTypeInfo stores the parsed list, and
 * Channel.buildQaTypeJson writes the same four keys back.
 */
package com.oblalio.channel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelTag implements Serializable {
    public String icon;
    public String name;
    public int id;
    public boolean hasChoose;

    /**
     * Returns null for an empty array and on any JSON error. Missing strings become "" and missing
     * numbers become 0.
     */
    public static List parseList(String raw) {
        try {
            JSONArray jArray = new JSONArray(raw);
            if (jArray.length() > 0) {
                int size = jArray.length();
                ArrayList list = new ArrayList(size);
                for (int i = 0; i < size; i++) {
                    JSONObject obj = jArray.getJSONObject(i);
                    if (obj != null) {
                        ChannelTag tag = new ChannelTag();
                        tag.icon = obj.optString("icon");
                        tag.name = obj.optString("name");
                        tag.id = obj.optInt("id");
                        // Any non-zero has_choose counts as chosen; for example, 2 gives true and
                        // 0 gives false.
                        tag.hasChoose = obj.optInt("has_choose") != 0;
                        list.add(tag);
                    }
                }
                return list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
