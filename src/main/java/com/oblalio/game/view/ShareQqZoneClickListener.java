/*
 * On a tap, makes the same ShareManager QQ call as the QQ listener, but with true, sharing the
 * view's link and title to Qzone.
 */
package com.oblalio.game.view;

import android.view.View;

import com.oblalio.aini.share.ShareManager;

/**
 * Shares the page to Qzone.
 */
final class ShareQqZoneClickListener implements View.OnClickListener {

    final FullVideoSharelView view;

    ShareQqZoneClickListener(FullVideoSharelView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        ShareManager.getInstance().shareToQQ(view.getContext(), true, view.shareUrl, view.shareTitle);
    }
}
