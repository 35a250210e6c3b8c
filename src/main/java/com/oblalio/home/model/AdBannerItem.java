package com.oblalio.home.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad or banner from an ad_info array: an image or video ad (adType 1 or 2) and where a tap
 * leads (type: 2 web page, 3 game, 4 video; data holds the goto arguments as JSON).
 */
public final class AdBannerItem {

    private int id;
    private String adId;
    private String title;
    private String imageUrl;
    private String adUrl;
    private int adType;
    private int linkType;
    private int type;
    private String data;
    private String tag;
    private int position;
    private int showDuration;

    public AdBannerItem(JSONObject json) {
        id = json.optInt("id");
        adId = json.optString("ad_id");
        title = json.optString("ad_title");
        imageUrl = json.optString("ad_pic");
        adUrl = json.optString("ad_url");
        adType = json.optInt("ad_type");
        // A missing ad_link_type or ad_goto_type defaults to 1. Other missing ints give 0 and
        // missing strings give an empty string.
        linkType = json.optInt("ad_link_type", 1);
        type = json.optInt("ad_goto_type", 1);
        data = json.optString("ad_goto_args");
        tag = json.optString("ad_tag");
        position = json.optInt("ad_sort_id");
        showDuration = json.optInt("ad_show_time");
    }

    /**
     * Parses an ad_info array; an empty or broken string gives an empty list.
     */
    public static List parseAds(String json) {
        List<AdBannerItem> ads = new ArrayList<AdBannerItem>();
        if (TextUtils.isEmpty(json)) {
            return ads;
        }
        try {
            // Only this constructor can throw here, so a broken string gives an empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    ads.add(new AdBannerItem(item));
                }
            }
        } catch (JSONException e) {
            // The error is only printed; callers cannot tell a parse failure from an empty array.
            e.printStackTrace();
        }
        return ads;
    }

    public int getId() {
        return id;
    }

    public String getAdId() {
        return adId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The ad's video, or its image for an image ad.
     */
    public String getAdUrl() {
        // An empty ad_url falls back to ad_pic, so the result is empty only when both are.
        return TextUtils.isEmpty(adUrl) ? imageUrl : adUrl;
    }

    public int getAdType() {
        return adType;
    }

    /**
     * 1 means the ad links nowhere.
     */
    public int getLinkType() {
        return linkType;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public String getTag() {
        return tag;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Seconds the ad is shown before the video.
     */
    public int getShowDuration() {
        return showDuration;
    }

    public boolean isAd() {
        // Any nonzero ad_type counts, not only 1 and 2.
        return adType != 0;
    }

    /**
     * Whether the "ad" mark is shown on the item.
     */
    public boolean isTagged() {
        // An empty or missing ad_tag hides the mark.
        return !TextUtils.isEmpty(tag);
    }
}
