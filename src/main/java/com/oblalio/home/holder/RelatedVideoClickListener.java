/*
 * Handles a tap on a related-video row: it starts playback of the bound video, greys the title at
 * once and records the view both on the item and in preferences.
 */
package com.oblalio.home.holder;

import android.view.View;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.manager.ChatLauncher;

final class RelatedVideoClickListener implements View.OnClickListener {
    final RelatedVideoHolder holder;

    RelatedVideoClickListener(RelatedVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ChatLauncher.launchVideo(holder.context, holder.videoItem.getVideoItem().getVideoId(), 0);
        holder.titleText.setTextColor(holder.context.getResources().getColor(R.color.color_999999));
        holder.videoItem.getVideoItem().markViewed();
        // The preference key joins the video id, the text had_scan_ and the user id, so video 42
        // seen by user 7 is stored as "42had_scan_7" with the value "true".
        PrefUtil.putString(holder.context, new StringBuilder(String.valueOf(holder.videoItem.getVideoItem().getVideoId())).append("had_scan_").append(UserInfo.getUserId(holder.context)).toString(), "true");
    }
}
