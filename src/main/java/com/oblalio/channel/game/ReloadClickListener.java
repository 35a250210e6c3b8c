/*
 * StatusView retry listener. It is ignored while a retry is loading; otherwise it reloads homeUrl
 * and sets isLoadFail so changTitle can reveal the page.
 */
package com.oblalio.channel.game;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final GameBannerActivity activity;

    ReloadClickListener(GameBannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!this.activity.isLoadFailUrlLoading) {
            this.activity.reloadUrl();
            this.activity.isLoadFail = true;
        }

    }
}
