package com.oblalio.settings.update;

import com.oblalio.message.reply.holder.PositionSelectListener;

final class UnreadCountListener implements PositionSelectListener {
    final FeedbackActivity activity;

    UnreadCountListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    public final void onPositionSelected(int oldLastReadedPosition) {
        if (oldLastReadedPosition > 0) {
            this.activity.unreadCountView.setVisibility(0);
            this.activity.unreadCountView.setText(new StringBuilder(String.valueOf(oldLastReadedPosition)).toString());
        } else {
            this.activity.unreadCountView.setVisibility(8);
            this.activity.unreadCountView.setText("");
        }
        this.activity.refreshSendButton();
    }
}
