/*
 * Listener for the title options area shown on the gift-list page; onClick takes no action.
 */
package com.oblalio.channel.game;

import android.view.View;

final class OptionsClickListener implements View.OnClickListener {
    final GameBannerActivity activity;
    OptionsClickListener(GameBannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
    }
}
