/*
 * Runnable that finishes the reply activity when it runs, so finishing can be posted to a queue.
 */
package com.oblalio.message.reply;

final class FinishActivityTask implements Runnable {
    final ReplyActivity activity;

    FinishActivityTask(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
