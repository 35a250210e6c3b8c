/*
 * Parses the start-up ad response. When status is 0 and content exists, AdBannerItem.parseAds
 * reads the ad_info string and its result goes to the callback. Otherwise, and on a JSON error or
 * a failed request, the callback gets onFailure(null).
 */
package com.oblalio.game.api;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.home.model.AdBannerItem;
import com.oblalio.library.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start-up ad configuration (3500/3509): content.ad_info as a list of ads.
 */
final class GameIndexListener implements HttpCallback {

    private final ResultCallback callback;
    private final Context context;

    GameIndexListener(ResultCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSuccess(String str_ok) {
        if (callback == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(str_ok);
            JSONObject contentObject = json.optJSONObject("content");
            // A missing status reads as 0, so then only the content object decides success.
            if (json.optInt("status", 0) == 0 && contentObject != null) {
                callback.onSuccess(AdBannerItem.parseAds(contentObject.optString("ad_info")));
            } else {
                callback.onFailure(null);
            }
        } catch (JSONException e) {
            // The trace is printed and the caller still gets a failure, so it is not left waiting.
            e.printStackTrace();
            callback.onFailure(null);
        }
    }

    @Override
    public void onFailure() {
        if (callback != null) {
            callback.onFailure(null);
        }
    }
}
