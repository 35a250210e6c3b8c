/*
 * Parses a video-list response into GameVideoItem objects for a ResultCallback. A status of 0, or
 * no status, leads to onSuccess with the items from content.video_info in array order, which may
 * be an empty list. Any other status gives onFailure(null), and a transport error gives
 * onFailure(3).
 */
package com.oblalio.settings.floatdialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.library.http.HttpCallback;

final class VideoListCallback implements HttpCallback {
    private final ResultCallback callback;
    final UserApiImpl owner;

    VideoListCallback(UserApiImpl owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String response) {
        JSONArray optJSONArray;
        try {
            JSONObject jSONObject = new JSONObject(response);
            if (jSONObject.optInt("status", 0) == 0) {
                // A missing content object throws here and is reported through the catch as
                // onFailure(null). A missing video_info array still succeeds with an empty list.
                optJSONArray = jSONObject.optJSONObject("content").optJSONArray("video_info");
                List arrayList = new ArrayList();
                if (optJSONArray != null) {
                    if (optJSONArray.length() > 0) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            arrayList.add(new GameVideoItem(optJSONArray.optJSONObject(i)));
                        }
                    }
                }
                this.callback.onSuccess(arrayList);
                return;
            }
            this.callback.onFailure(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.onFailure(null);
            }
        }
    }

    @Override
    public final void onError() {
        if (this.callback != null) {
            this.callback.onFailure(3);
        }
    }
}
