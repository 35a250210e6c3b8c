/*
 * Handles a back click by first marking the activity's exit as requested, then running its normal
 * back-press handling.
 */
package com.oblalio.message.reply;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final ReplyActivity activity;

    BackClickListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ReplyActivity.markExitRequested(activity);
        activity.onBackPressed();
    }
}
