/*
 * Turns a recommended-videos response into rows for the home list. Each parsed video is wrapped in
 * a LabelGroup of type 1, keyed by its game id, in response order. A failure status, a missing
 * content object, malformed JSON or a failed request all end in onFailure(null).
 */
package com.oblalio.game.api;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.home.bean.RelatedVideoInfo;
import com.oblalio.home.model.LabelGroup;
import com.oblalio.home.recommend.HomeRecommendParser;
import com.oblalio.library.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of recommended videos (3300/3306): home list rows (block type 1, the video's game) holding
 * each content.video_info entry with its uploader.
 */
final class RecommendVideosListener implements HttpCallback {

    private final ResultCallback callback;
    private final Context context;

    RecommendVideosListener(ResultCallback callback, Context context) {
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
            if (json.optInt("status", 0) != 0 || contentObject == null) {
                callback.onFailure(null);
                return;
            }
            List items = new ArrayList();
            // Every parsed entry is cast to RelatedVideoInfo and must carry a video item, since
            // its game id is read without a check.
            for (Object o : HomeRecommendParser.parseVideos(contentObject.optJSONArray("video_info"))) {
                RelatedVideoInfo video = (RelatedVideoInfo) o;
                // The row title is left empty and the key is the game id of the video inside, so
                // two videos of one game still make two rows.
                LabelGroup row = new LabelGroup(1, "", video.getVideoItem().getGameId());
                row.setData(video);
                items.add(row);
            }
            // When parseVideos returns no entries, the caller gets onSuccess with an empty list,
            // not a failure.
            callback.onSuccess(items);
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
