package com.oblalio.message.reply;

/**
 * Selects the list position after the header views and the wonderful replies,
 * retrying up to ten times while the list has not settled on it yet.
 */
final class ListScrollTask implements Runnable {
    final ReplyActivity activity;
    int retryCount;

    ListScrollTask(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Example: two header views and three wonderful replies give 2 + 3 + 2 = 7; with no
        // wonderful replies the target is just the header count.
        int targetPosition = activity.replyListView.getHeaderViewsCount()
                + (activity.wonderfulList.isEmpty() ? 0 : activity.wonderfulList.size() + 2);
        activity.replyListView.setSelection(targetPosition);
        // setSelection may not take effect before layout, so the task reposts itself every 10 ms,
        // giving up after ten attempts.
        if (activity.replyListView.getFirstVisiblePosition() != targetPosition) {
            retryCount++;
            if (retryCount < 10) {
                activity.replyListView.postDelayed(this, 10);
            }
        }
    }
}
