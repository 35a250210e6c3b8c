/*
 * Dialog callback for FeedbackActivity: confirming does nothing, while cancelling finishes the
 * activity.
 */
package com.oblalio.settings.update;

import com.oblalio.view.ReplyActionCallback;

final class FinishOnCancelCallback implements ReplyActionCallback {
    final FeedbackActivity activity;

    FinishOnCancelCallback(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    /**
     * Confirm is left empty, so the activity stays open.
     */
    public final void onConfirm() {
    }

    public final void onCancel() {
        this.activity.finish();
    }
}
