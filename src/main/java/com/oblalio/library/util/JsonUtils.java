package com.oblalio.library.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers: the static parsers answer null for empty or invalid text; an instance from wrap
 * reads fields as strings, "" when missing.
 */
public final class JsonUtils {

    /**
     * Never null: wrap substitutes an empty object.
     */
    private final JSONObject object;

    private JsonUtils(JSONObject object) {
        this.object = object;
    }

    public static JSONObject parseObject(String json) {
        // Null or "" gives null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // Invalid text gives null instead of an exception; so does a top-level JSON array,
            // since only an object is accepted.
            return null;
        }
    }

    public static JSONObject parse(String json) {
        return parseObject(json);
    }

    public static JSONObject toJSONObject(String json) {
        return parseObject(json);
    }

    public static JsonUtils wrap(String json) {
        JSONObject object = parseObject(json);
        return new JsonUtils(object != null ? object : new JSONObject());
    }

    public String get(String key) {
        // Non-string values come back as text, e.g. 5 as "5".
        return object.optString(key, "");
    }
}
