/*
 * StatusView network listener. It reloads homeUrl through reloadUrl unless a retry is already
 * loading, and does not set isLoadFail.
 */
package com.oblalio.channel.game;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final GameBannerActivity activity;
    RetryClickListener(GameBannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!this.activity.isLoadFailUrlLoading) {
            this.activity.reloadUrl();
        }
    }
}
