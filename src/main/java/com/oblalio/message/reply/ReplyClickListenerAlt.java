/*
 * Click handler that starts the channel load with the activity's eventListener as its callback,
 * just as ReplyClickListener does.
 */
package com.oblalio.message.reply;

import android.view.View;

final class ReplyClickListenerAlt implements View.OnClickListener {
    final ReplyActivity activity;

    ReplyClickListenerAlt(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ReplyActivity.startLoadChannel(activity, activity.eventListener);
    }
}
