/*
 * Converts the reply of GameApi.getVideoDetail into a GameVideoPage for its callback. With status
 * 0 and content present, it parses video_info through FloatJsonParser.parseVideoList and sets the
 * more flag from base_info. A non-zero status, a missing content object, bad JSON or a transport
 * failure calls onFailure(null).
 */
package com.oblalio.game.api;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.game.data.model.GameVideoPage;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.settings.floatdialog.FloatJsonParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class VideoPageCallback implements HttpCallback {

    /**
     * Used without a null check on every path, so it must be non-null.
     */
    private final ResultCallback callback;

    VideoPageCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String str_ok) {
        try {
            JSONObject json = new JSONObject(str_ok);
            // A missing status field defaults to 0, so the reply is treated as a success.
            int status = json.optInt("status", 0);
            // 成功
            if (status == 0) {
                JSONObject contentObject = json.optJSONObject("content");
                if (contentObject != null) {
                    JSONObject base_info = contentObject.optJSONObject("base_info");
                    JSONArray video_info = contentObject.optJSONArray("video_info");
                    // Only the string "1" in video_more_flag sets isMore; "0", another value or a
                    // missing base_info gives false.
                    boolean isMore = base_info != null && "1".equals(base_info.optString("video_more_flag"));
                    List<GameVideoItem> moreList =  FloatJsonParser.parseVideoList(video_info);
                    // If "content" is missing, failure is reported with null.
                    callback.onSuccess(new GameVideoPage(moreList, isMore));
                } else {
                    callback.onFailure(null);
                }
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
        callback.onFailure(null);
    }
}
