/*
 * One navigation tab of a channel, holding a tab type and a red-dot value, with static converters
 * between a JSON array of objects with "type" and "red_dot" keys and a list of items.
 * Channel.setTabTypes uses parseList on its tab JSON. Equality and hashing use only type, so two
 * items with the same type but different redDot values are equal, and a hash set keeps only one of
 * them.
 */
package com.oblalio.channel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelNavItem implements Serializable {
    public int type;
    public int redDot;

    @Override // java.lang.Object
    public final int hashCode() {
        // Depends only on type, matching equals; for example, type 2 hashes to 33.
        return this.type + 31;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ChannelNavItem other = (ChannelNavItem) obj;
        if (this.type != other.type) {
            return false;
        }
        return true;
    }

    /**
     * Returns null for an empty array and for any JSON error, including an element that is not an
     * object. Missing keys default to 0. For example, [{"type":2}] gives one item with type 2 and
     * redDot 0.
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
                        ChannelNavItem item = new ChannelNavItem();
                        item.type = obj.optInt("type", 0);
                        item.redDot = obj.optInt("red_dot", 0);
                        list.add(item);
                    }
                }
                return list;
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null or empty list gives "[]", and null items are skipped. If a put throws, the loop stops
     * and the items already added are still returned.
     */
    public static String toJson(List dataList) {
        JSONArray jsonArray = new JSONArray();
        if (dataList != null && !dataList.isEmpty()) {
            try {
                int size = dataList.size();
                for (int i = 0; i < size; i++) {
                    ChannelNavItem item = (ChannelNavItem) dataList.get(i);
                    if (item != null) {
                        JSONObject obj = new JSONObject();
                        obj.put("type", item.type);
                        obj.put("red_dot", item.redDot);
                        jsonArray.put(obj);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }
}
