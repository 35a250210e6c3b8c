/*
 * Title-bar back button; it routes to onBackPressed, which steps back in web history before
 * closing.
 */
package com.oblalio.channel.game;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final GameBannerActivity activity;
    BackClickListener(GameBannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
