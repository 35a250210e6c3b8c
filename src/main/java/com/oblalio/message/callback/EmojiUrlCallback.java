/*
 * Fetches the emoji address from a reply. A numeric status of 0 leads to reading content.emoji_url
 * and passing that string to the caller. Any other status, or a transport error, reports a null
 * failure.
 */
package com.oblalio.message.callback;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ResponseParser;
import com.oblalio.library.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class EmojiUrlCallback implements HttpCallback {
    private final ResultCallback callback;

    EmojiUrlCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(String str_ok) {
        int status = ResponseParser.parseStatus(str_ok);
        // Non-zero statuses are reported as failures. JSON failures produce neither success nor
        // failure, so the caller gets no reply.
        if (status == 0) {
            JSONObject json;
            String config;
            try {
                json = new JSONObject(str_ok);
                json = json.optJSONObject("content");
                // When emoji_url is absent, optString returns an empty string instead of throwing,
                // so a success can carry an empty value.
                config = json.optString("emoji_url");
                callback.onSuccess(config);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            callback.onFailure(null);
        }
    }

    @Override
    public final void onError() {
        // The callback is used without a null check here and in onResponse, so every construction
        // needs a non-null callback.
        callback.onFailure(null);
    }
}
