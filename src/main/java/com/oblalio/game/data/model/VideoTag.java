/*
 * Turns a JSON array of tag objects into VideoTag instances, each holding an id and a display name
 * read with optString.
 */
package com.oblalio.game.data.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A tag of a video (game_video_tag).
 */
public final class VideoTag {

    private String tagId;
    private String tagName;

    /**
     * Never returns null: a null array gives an empty list, and elements that are not JSON objects
     * are skipped, so an array of one tag object and one number yields one tag. Missing keys fall
     * back to optString's default instead of throwing.
     */
    public static List parseTags(JSONArray tagArray) {
        List tags = new ArrayList();
        if (tagArray != null) {
            for (int i = 0; i < tagArray.length(); i++) {
                JSONObject obj = tagArray.optJSONObject(i);
                if (obj != null) {
                    VideoTag tag = new VideoTag();
                    tag.tagId = obj.optString("tag_id");
                    tag.tagName = obj.optString("tag_name");
                    tags.add(tag);
                }
            }
        }
        return tags;
    }

    public final String getTagId() {
        return tagId;
    }

    public final String getTagName() {
        return tagName;
    }
}
