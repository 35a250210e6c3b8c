/*
 * Turns the raw update-check response into a ResultCallback answer. Status 0 with a content object
 * yields the games parsed from content.game_info. Any other status, missing content, malformed
 * JSON or a failed request reports onFailure(null).
 */
package com.oblalio.game.api;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.library.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Update check of installed packages (3600/3636): the games in content.game_info have updates.
 */
final class ApkUpdateResponseListener implements HttpCallback {

    private final ResultCallback callback;

    ApkUpdateResponseListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String str_ok) {
        // Without a callback the response is not parsed at all.
        if (callback == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(str_ok);
            JSONObject contentObject = json.optJSONObject("content");
            // optInt defaults to 0, so a response with no status field but with content counts as
            // success.
            if (json.optInt("status", 0) == 0 && contentObject != null) {
                callback.onSuccess(GameInfo.parseGames(contentObject.optString("game_info"), -1, false));
            } else {
                callback.onFailure(null);
            }
        } catch (JSONException e) {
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
