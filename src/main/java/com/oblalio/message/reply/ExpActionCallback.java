/*
 * Handles the result of an exp action request. A non-empty JSON string is parsed, passed to
 * MessageParser, and shown in an update-progress dialog under the key "exp_action_id_read". Null
 * or empty results, and failures, do nothing.
 */
package com.oblalio.message.reply;

import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.view.ToastDialogs;

import org.json.JSONException;
import org.json.JSONObject;

final class ExpActionCallback implements ResultCallback {
    final ReplyActivity activity;

    ExpActionCallback(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        try {
            if (data != null && !TextUtils.isEmpty((String) data)) {
                // Parsing comes first, so malformed JSON throws before anything is shown; that
                // exception is only printed.
                JSONObject json = new JSONObject((String) data);
                MessageParser.parseQuietly(data);
                ToastDialogs.showUpdateProgressDialog(activity.activity,
                        "exp_action_id_read",
                        json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Object data) {
    }
}
