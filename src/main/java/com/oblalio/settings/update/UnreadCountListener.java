/*
 * Shows FeedbackActivity's unread counter from the selected position value, then refreshes the
 * send button.
 */
package com.oblalio.settings.update;

import android.view.View;

import com.oblalio.message.reply.holder.PositionSelectListener;

final class UnreadCountListener implements PositionSelectListener {
    final FeedbackActivity activity;

    UnreadCountListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    public final void onPositionSelected(int oldLastReadedPosition) {
        // A positive value is shown as text, so 5 shows "5"; zero or a negative value hides the
        // view and clears its text.
        if (oldLastReadedPosition > 0) {
            this.activity.unreadCountView.setVisibility(View.VISIBLE);
            this.activity.unreadCountView.setText(new StringBuilder(String.valueOf(oldLastReadedPosition)).toString());
        } else {
            this.activity.unreadCountView.setVisibility(View.GONE);
            this.activity.unreadCountView.setText("");
        }
        this.activity.refreshSendButton();
    }
}
