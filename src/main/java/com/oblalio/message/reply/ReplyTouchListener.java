/*
 * On each touch-down, closes the keyboard, sets the input bar to mode 0 and clears its input. It
 * also drops the pending reply target unless the activity is locked.
 */
package com.oblalio.message.reply;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class ReplyTouchListener implements View.OnTouchListener {
    final ReplyActivity activity;

    ReplyTouchListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.inputBar.hideKeyboard();
            activity.inputBar.setMode(0);
            activity.inputBar.resetInput();
            if (!ReplyActivity.isLocked(activity)) {
                activity.clearAtReply();
            }
        }
        // Returning true consumes every event, so the view's own touch handling never runs.
        return true;
    }
}
