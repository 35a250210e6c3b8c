/*
 * Click handler that shows the header's title options in titleOptionsLayout; nothing happens when
 * headerHelper is null.
 */
package com.oblalio.message.reply;

import android.view.View;

final class SendClickListener implements View.OnClickListener {
    final ReplyActivity activity;

    SendClickListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.headerHelper != null) {
            activity.headerHelper.showTitleOptions(activity.titleOptionsLayout);
        }
    }
}
