/*
 * Click handler that restarts the channel load, reporting the outcome to the activity's
 * eventListener callback.
 */
package com.oblalio.message.reply;

import android.view.View;

final class ReplyClickListener implements View.OnClickListener {
    final ReplyActivity activity;

    ReplyClickListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ReplyActivity.startLoadChannel(activity, activity.eventListener);
    }
}
