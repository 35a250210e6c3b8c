/*
 * Posted work that hides the input panel, posts an expression keyed by the event's index together
 * with the input bar's current text, then clears the input.
 */
package com.oblalio.message.reply;

import com.oblalio.message.model.MessageSendEvent;

final class DelayedShowTask implements Runnable {
    private final MessageSendEvent item;
    final DelayedShowCallback parent;

    DelayedShowTask(DelayedShowCallback parent, MessageSendEvent item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void run() {
        parent.activity.hideInputPanel();
        ReplyActivity.postExpression(parent.activity,
                String.valueOf(item.getIndex()),
                parent.activity.inputBar.getInputText());
        // This runs last because the text was read on the line above.
        parent.activity.inputBar.resetInput();
    }
}
