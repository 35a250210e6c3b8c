/*
 * On a tap, shares the view's link and title through ShareManager's QQ call with false; the Qzone
 * listener passes true to the same call.
 */
package com.oblalio.game.view;

import android.view.View;

import com.oblalio.aini.share.ShareManager;

/**
 * Shares the page to QQ.
 */
final class ShareQqClickListener implements View.OnClickListener {

    final FullVideoSharelView view;

    ShareQqClickListener(FullVideoSharelView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        ShareManager.getInstance().shareToQQ(view.getContext(), false, view.shareUrl, view.shareTitle);
    }
}
