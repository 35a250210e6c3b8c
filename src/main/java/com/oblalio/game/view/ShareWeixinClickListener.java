/*
 * On a tap, passes the view's link, image and title, plus the class-wide shareText, to
 * ShareManager's WeChat call with false for the chat share; the timeline listener passes true.
 */
package com.oblalio.game.view;

import android.view.View;

import com.oblalio.aini.share.ShareManager;

/**
 * Shares the page to a WeChat chat.
 */
final class ShareWeixinClickListener implements View.OnClickListener {

    final FullVideoSharelView view;

    ShareWeixinClickListener(FullVideoSharelView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        ShareManager.getInstance().shareToWeChat(view.getContext(), false, view.shareUrl, view.shareImage, view.shareTitle, FullVideoSharelView.shareText);
    }
}
