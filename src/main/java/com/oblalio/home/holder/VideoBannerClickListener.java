/*
 * Opens a tapped banner by its type: 1 starts the holder's video and 2 passes the article banner
 * to AppNavigator.handleHomeAction, while other types do nothing. It reads the holder's current
 * item together with the stored gameItem or articleItem.
 */
package com.oblalio.home.holder;

import android.view.View;

import com.oblalio.comm.util.AppNavigator;
import com.oblalio.message.manager.ChatLauncher;

final class VideoBannerClickListener implements View.OnClickListener {
    final VideoBannerHolder holder;

    VideoBannerClickListener(VideoBannerHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if (holder.item.getType() == 1) {
            ChatLauncher.launchVideo(holder.context, holder.gameItem.getVideoId(), 0);
        } else if (holder.item.getType() == 2) {
            AppNavigator.handleHomeAction(holder.context, holder.articleItem);
        }
    }
}
