/*
 * Turns an HTTP response into a list of videos for a ResultCallback. A status of 0, or no status
 * at all, leads to parsing the video_info array under content and passing the list to onSuccess.
 * Any other status or any exception gives failure code 2, and a transport error gives code 1.
 */
package com.oblalio.settings.floatdialog;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.library.http.HttpCallback;

import java.util.List;

import org.json.JSONObject;

final class VideoPageCallback implements HttpCallback {

    final UserApiImpl owner;
    private final ResultCallback callback;

    VideoPageCallback(UserApiImpl requester, ResultCallback callback) {
        owner = requester;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.optInt("status", 0) == 0) {
                // An absent content object makes the next line throw, which the catch reports as
                // code 2.
                JSONObject optJSONObject = jSONObject.optJSONObject("content");
                List videoInfos = FloatJsonParser.parseVideoList(optJSONObject.optJSONArray("video_info"));
                callback.onSuccess(videoInfos);
                return;
            }
            callback.onFailure(2);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(2);
        }
    }

    @Override
    public final void onError() {
        callback.onFailure(1);
    }
}
