package com.oblalio.message.reply;

import com.oblalio.message.model.MessageRef;

final class DelayedShowTask implements Runnable {
    private final MessageRef item;
    final DelayedShowCallback parent;

    DelayedShowTask(DelayedShowCallback parent, MessageRef item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void run() {
        // Input bar is reset first, the text sent with the item id, then cleared.
        parent.activity.resetInputBar();
        ReplyActivity.sendTextReply(parent.activity,
                String.valueOf(item.getId()),
                parent.activity.inputBar.getText());
        parent.activity.inputBar.resetInput();
    }
}
