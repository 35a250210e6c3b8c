/*
 * Tracks whether the soft keyboard is open in FeedbackActivity by comparing the content view's
 * height on each layout pass with the first positive height it saw.
 */
package com.oblalio.settings.update;

import android.view.ViewTreeObserver;

import com.oblalio.library.util.CommonUtils;

final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private int lastHeight;
    final FeedbackActivity activity;

    KeyboardVisibilityListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    public final void onGlobalLayout() {
        // The baseline is taken once, from the first layout that reports a positive height, and is
        // never updated after that.
        if (this.lastHeight <= 0) {
            this.lastHeight = this.activity.findViewById(android.R.id.content).getHeight();
        }
        // The content shrinks by more than 140dp while the soft keyboard is open
        if (this.lastHeight - this.activity.findViewById(android.R.id.content).getHeight() > CommonUtils.dpToPx(this.activity, 140.0f)) {
            this.activity.keyboardShown = true;
        } else if (this.activity.keyboardShown) {
            this.activity.keyboardShown = false;
        }
    }
}
