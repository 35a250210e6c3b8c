/*
 * Delayed runnable that asks the activity to report game exposure after the page callback has set
 * the header.
 */
package com.oblalio.message.reply;

final class ScrollToBottomTask implements Runnable {
    final ReplyPageCallback parent;

    ScrollToBottomTask(ReplyPageCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.reportGameExposure();
    }
}
