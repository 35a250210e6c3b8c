/*
 * Handles the server reply to a feedback submission. It dismisses the activity's loading dialog in
 * every branch, reports success through onFeedbackSent and a toast, and otherwise shows a failure,
 * timeout or no-network toast.
 */
package com.oblalio.settings.update;

import com.oblalio.group.dd.R;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.JsonUtils;
import com.oblalio.view.ToastDialogs;

import org.json.JSONObject;

final class FeedbackResponseListener implements HttpCallback {
    final FeedbackActivity activity;

    FeedbackResponseListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    public final void onSuccess(String response) {
        try {
            JSONObject object = JsonUtils.parse(response);
            this.activity.loadingDialog.dismiss();
            String status = object.optString("status");
            // Only a status of exactly "0" counts as sent; optString gives an empty string for a
            // missing status, so that fails here too.
            if (status == null || !status.equals("0")) {
                ToastDialogs.showToast(this.activity, this.activity.context.getString(R.string.feed_bug_fail));
                return;
            }
            this.activity.onFeedbackSent();
            ToastDialogs.showToast(this.activity, this.activity.context.getString(R.string.feedback_success_title));
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.loadingDialog.dismiss();
            ToastDialogs.showToast(this.activity, this.activity.context.getString(R.string.feed_bug_fail));
        }
    }

    public final void onFailure() {
        this.activity.loadingDialog.dismiss();
        // With a connection present the failure is reported as a timeout; without one, as no
        // network.
        if (CommonUtils.isNetworkConnected(this.activity)) {
            ToastDialogs.showToast(this.activity, this.activity.context.getString(R.string.comm_error_time_out));
        } else {
            ToastDialogs.showToast(this.activity, this.activity.context.getString(R.string.comm_error_no_network));
        }
    }
}
