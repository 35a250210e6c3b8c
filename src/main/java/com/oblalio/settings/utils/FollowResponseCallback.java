/*
 * Turns the server's reply into a call on the ResultCallback: the new fans count on success, a
 * string resource message otherwise.
 */
package com.oblalio.settings.utils;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.library.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of a follow or unfollow: status 0 gives content.fans_sum.
 */
final class FollowResponseCallback implements HttpCallback {

    private final Context context;
    private final ResultCallback callback;

    FollowResponseCallback(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(String strOk) {
        try {
            JSONObject json = new JSONObject(strOk);
            JSONObject content = json.optJSONObject("content");
            // A reply with no status counts as success; a missing content object gives a count of
            // 0.
            if (json.optInt("status", 0) == 0) {
                callback.onSuccess(Integer.valueOf(content == null ? 0 : content.optInt("fans_sum")));
            } else {
                callback.onFailure(context.getString(R.string.attention_fail));
            }
        } catch (JSONException e) {
            // Text that is not JSON is reported as the same follow failure.
            e.printStackTrace();
            callback.onFailure(context.getString(R.string.attention_fail));
        }
    }

    @Override
    public void onError() {
        // Any transport error is reported with the time-out message.
        callback.onFailure(context.getString(R.string.comm_error_time_out));
    }
}
