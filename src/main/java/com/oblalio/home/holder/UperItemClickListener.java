/*
 * Plays the video of a tapped uploader row, greys its title at once and records the view on the
 * item and in preferences, keyed by video id, had_scan_ and user id, e.g. "42had_scan_7".
 */
package com.oblalio.home.holder;

import android.view.View;

import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.comm.model.UserInfo;

final class UperItemClickListener implements View.OnClickListener {
    final UperVideoHolder holder;

    UperItemClickListener(UperVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Taps do nothing until bind has stored an item.
        if (holder.item != null) {
            ChatLauncher.launchVideo(holder.context, holder.item.getVideoId(), 0);
            holder.titleText.setTextColor(holder.context.getResources().getColor(R.color.color_999999));
            holder.item.markViewed();
            PrefUtil.putString(holder.context, new StringBuilder(String.valueOf(holder.item.getVideoId())).append("had_scan_").append(UserInfo.getUserId(holder.context)).toString(), "true");
        }
    }
}
