/*
 * Pull-to-refresh handler. It shows the spinner and requests a refresh unless state already marks
 * one as running. It then clears the pending reply target unless the activity is locked.
 */
package com.oblalio.message.reply;

import com.oblalio.view.RefreshListener;

final class ReplyBackgroundListener implements RefreshListener {
    final ReplyActivity activity;

    ReplyBackgroundListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (!activity.stateHolder.refreshing) {
            activity.refreshLayout.setRefreshing(true);
            ReplyActivity.requestRefresh(activity, true);
        }
        if (!ReplyActivity.isLocked(activity)) {
            activity.clearAtReply();
        }
    }
}
