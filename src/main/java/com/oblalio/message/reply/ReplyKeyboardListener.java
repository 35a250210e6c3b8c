package com.oblalio.message.reply;

import com.oblalio.view.ReplyActionCallback;

/**
 * The confirm action hides the input panel and then exits the activity; cancel does nothing.
 */
final class ReplyKeyboardListener implements ReplyActionCallback {
    final ReplyActivity activity;

    ReplyKeyboardListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.inputBar.hideInputPanel();
        activity.exit();
    }

    @Override
    public void onCancel() {
    }
}
