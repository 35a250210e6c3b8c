/*
 * TaskCallback that, on success, posts a DelayedShowTask for the given send event to the reply
 * list 100 ms later; onFailure does nothing.
 */
package com.oblalio.message.reply;

import com.oblalio.message.model.MessageSendEvent;

final class DelayedShowCallback implements TaskCallback {
    final ReplyActivity activity;
    private final MessageSendEvent item;

    DelayedShowCallback(ReplyActivity activity, MessageSendEvent item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onSuccess() {
        activity.replyListView.postDelayed(new DelayedShowTask(this, item), 100);
    }

    @Override
    public void onFailure() {
    }
}
