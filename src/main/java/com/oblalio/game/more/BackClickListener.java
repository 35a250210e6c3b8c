/*
 * Attached to the title bar; a click scrolls the game list back to the top through
 * MessageTextUtils.
 */
package com.oblalio.game.more;

import android.app.Activity;
import android.view.View;

import com.oblalio.message.manager.MessageTextUtils;

final class BackClickListener implements View.OnClickListener {

    final AllGameActivity activity;

    BackClickListener(AllGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity2 = activity.mActivity;
        MessageTextUtils.scrollToTop(activity.listView);
    }
}
