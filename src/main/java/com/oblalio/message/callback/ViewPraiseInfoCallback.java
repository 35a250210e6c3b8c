/*
 * Reads view, praise, reply and real praise counts from content.view_praise_reply_info in a reply
 * with id 1212. It stores them in a PraiseInfo and passes it to the caller. Error ids 1212.1 to
 * 1212.3 map to ErrorCodes values. JSON errors, other replies and transport errors report null,
 * and JSON and transport errors also log a debug line.
 */
package com.oblalio.message.callback;

import android.util.Log;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.message.model.PraiseInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class ViewPraiseInfoCallback implements HttpCallback {
    private final ResultCallback callback;
    /**
     * This field is package-visible and replaced on every success reply, even one that then fails
     * to parse. After a JSON error it holds an empty PraiseInfo; before any success it is null.
     */
    PraiseInfo replyInfo;

    ViewPraiseInfoCallback(ResultCallback callback) {
        this.callback = callback;
        replyInfo = null;
    }

    @Override
    public final void onResponse(String str_ok) {
        if (str_ok.trim().contains("{\"status\":0,\"id\":1212,")) {
            try {
                replyInfo = new PraiseInfo();
                JSONObject obj = new JSONObject(str_ok);
                JSONObject json = obj.optJSONObject("content");
                json = json.optJSONObject("view_praise_reply_info");
                // optInt returns 0 for a missing field, so absent counts read as zero instead of
                // failing.
                replyInfo.setViewNumber(json.optInt("view_number"));
                replyInfo.setPraiseNumber(json.optInt("praise_number"));
                replyInfo.setReplyNumber(json.optInt("reply_number"));
                replyInfo.setRealPraiseNumber(json.optInt("real_praise_number"));
                callback.onSuccess(replyInfo);

            } catch (JSONException e1) {
                // A malformed success reply reports null, the same value as an unmatched error
                // reply.
                callback.onFailure(null);
                Log.d("tony", "同步主贴的回复数   浏览数失败");
                e1.printStackTrace();
            }
        } else if (callback != null) {
            if (str_ok.trim().contains("{\"status\":-1,\"id\":1212.1,")) {
                callback.onFailure(ErrorCodes.SERVER_ERROR);
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1212.2,")) {
                callback.onFailure(ErrorCodes.CHANNEL_DELETED);
            } else if (str_ok.trim().contains("{\"status\":-1,\"id\":1212.3,")) {
                callback.onFailure(ErrorCodes.TOPIC_DELETED);
            } else {
                callback.onFailure(null);
            }
        }
    }

    @Override
    public final void onError() {
        callback.onFailure(null);
        Log.d("tony", "同步主贴的回复数   浏览数失败");
    }
}
