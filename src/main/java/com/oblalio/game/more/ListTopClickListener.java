/*
 * Attached to the sticky scroll head; a click scrolls the game list back to the top through
 * MessageTextUtils.
 */
package com.oblalio.game.more;

import android.app.Activity;
import android.view.View;

import com.oblalio.message.manager.MessageTextUtils;

final class ListTopClickListener implements View.OnClickListener {

    final AllGameActivity activity;

    ListTopClickListener(AllGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity2 = activity.mActivity;
        MessageTextUtils.scrollToTop(activity.listView);
    }
}
