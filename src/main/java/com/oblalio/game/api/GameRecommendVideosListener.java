/*
 * Parses a page of a game's videos for the change button. A status other than 0, or no content
 * object, is a failure; otherwise content.video_info goes through HomeRecommendParser.parseVideos.
 * An empty page reaches onSuccess as null rather than an empty list, so callers can tell the end
 * of the videos apart from an error.
 */
package com.oblalio.game.api;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.home.recommend.HomeRecommendParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Another page of a game's videos (3300/3312) for the change button, with their uploaders; null
 * when there are no more.
 */
final class GameRecommendVideosListener implements HttpCallback {

    private final int page;
    private final Context context;
    private final String gameId;
    private final ResultCallback callback;

    GameRecommendVideosListener(int page, Context context, String gameId, ResultCallback callback) {
        this.page = page;
        this.context = context;
        this.gameId = gameId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String str_ok) {
        if (callback == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(str_ok);
            JSONObject contentObject = json.optJSONObject("content");
            // A missing status counts as 0, so only the content object decides then.
            if (json.optInt("status", 0) != 0 || contentObject == null) {
                callback.onFailure(null);
                return;
            }
            List videos = HomeRecommendParser.parseVideos(contentObject.optJSONArray("video_info"));
            // Whatever parseVideos returns empty becomes null here, while a non-empty list is
            // passed as is.
            callback.onSuccess(videos.isEmpty() ? null : videos);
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
