/*
 * Text watcher for FeedbackActivity input: after every edit it asks the activity to refresh its
 * send button, and it ignores the before and during callbacks.
 */
package com.oblalio.settings.update;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher {
    final FeedbackActivity activity;

    InputTextWatcher(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    public final void afterTextChanged(Editable s) {
        this.activity.refreshSendButton();
    }

    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
