/*
 * Closes the loading dialog if one was given and is still showing, then turns a reply or a
 * transport error into success or failure on the ResultCallback. Every failure carries the score
 * 3.0 and a text. The text is the server's description, else the generic server-error string, else
 * empty when there is no context.
 */
package com.oblalio.message.callback;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ScoredLabel;
import com.oblalio.group.dd.R;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.view.LoadingDialog;

import org.json.JSONObject;

/**
 * Reply of a message action without a result of its own (delete, manage, mark, member list):
 * status 0 hands the whole reply on; otherwise a ScoredLabel with the server's description.
 */
final class MessageActionCallback implements HttpCallback {
    private final Context context;
    private final LoadingDialog dialog;
    private final ResultCallback callback;

    MessageActionCallback(Context context, LoadingDialog dialog, ResultCallback callback) {
        this.context = context;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onResponse(String str_ok) {
        // The dialog is released before the null-callback check, so it closes even when nobody
        // waits for the result.
        if (dialog != null && dialog.isShowing()) {
            dialog.release();
        }
        if (callback == null) {
            return;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(str_ok);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A reply that fails to parse leaves json null and is handled like a non-zero status.
        if (json != null && json.optInt("status", -1) == 0) {
            callback.onSuccess(str_ok);
        } else {
            // optString without a default returns "" for a missing description, and the next check
            // replaces that empty text.
            String label = json != null ? json.optString("description") : "";
            if (label.length() == 0 && context != null) {
                label = context.getResources().getString(R.string.comm_error_server);
            }
            callback.onFailure(new ScoredLabel(3.0d, label));
        }
    }

    @Override
    public final void onError() {
        if (dialog != null && dialog.isShowing()) {
            dialog.release();
        }
        if (callback != null) {
            callback.onFailure(new ScoredLabel(3.0d, context != null
                    ? context.getResources().getString(R.string.comm_error_time_out) : ""));
        }
    }
}
