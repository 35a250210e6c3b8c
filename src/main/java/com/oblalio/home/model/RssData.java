package com.oblalio.home.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The recommend page of followed uploaders: the video rows, the followed uploaders, the hot
 * uploaders shown after them in the header, the count of new videos and the raw reply kept for
 * the cache.
 */
public class RssData {

    private List items = new ArrayList();

    private List upers = new ArrayList();

    private List hotUpers = new ArrayList();

    /**
     * Starts as an empty string, which is not JSON. clearNewCount on a fresh object therefore
     * lands in the JSONException branch and leaves this text unchanged.
     */
    private String cacheData = "";

    private int newCount;

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public List getUpers() {
        return upers;
    }

    public void setUpers(List upers) {
        this.upers = upers;
    }

    public List getHeaderData() {
        return hotUpers;
    }

    public void setHeaderData(List hotUpers) {
        this.hotUpers = hotUpers;
    }

    public String getCacheData() {
        return cacheData;
    }

    public void setCacheData(String cacheData) {
        this.cacheData = cacheData;
    }

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    /**
     * Also clears the count in the kept reply, so a cache saved afterwards holds no new videos.
     */
    public void clearNewCount() {
        // Zeroed before parsing, so the in-memory count is cleared even when the kept reply cannot
        // be read.
        newCount = 0;
        try {
            JSONObject root = new JSONObject(cacheData);
            JSONObject content = root.optJSONObject("content");
            JSONObject base = content == null ? null : content.optJSONObject("base_info");
            // Without content.base_info the kept reply stays as it was, and only newCount is
            // reset.
            if (base != null) {
                base.put("new_count", 0);
                cacheData = root.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
