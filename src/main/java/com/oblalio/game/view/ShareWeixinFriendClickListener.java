/*
 * On a tap, makes the same WeChat share call as the chat listener with the view's link, image,
 * title and static shareText, but passes true for the timeline.
 */
package com.oblalio.game.view;

import android.view.View;

import com.oblalio.aini.share.ShareManager;

/**
 * Shares the page to the WeChat timeline.
 */
final class ShareWeixinFriendClickListener implements View.OnClickListener {

    final FullVideoSharelView view;

    ShareWeixinFriendClickListener(FullVideoSharelView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        ShareManager.getInstance().shareToWeChat(view.getContext(), true, view.shareUrl, view.shareImage, view.shareTitle, FullVideoSharelView.shareText);
    }
}
