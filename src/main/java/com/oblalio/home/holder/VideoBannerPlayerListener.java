/*
 * Reacts to events from the banner's player after the base PlayerListener has handled them. Types
 * 0 and 6 hide the player and bring back the cover and info panel. Type 5 posts a CommEvent with
 * the player's position string and code 2 on the default EventBus.
 */
package com.oblalio.home.holder;

import android.view.View;

import com.oblalio.comm.event.CommEvent;
import com.oblalio.comm.media.PlayerListener;

import de.greenrobot.event.EventBus;

final class VideoBannerPlayerListener extends PlayerListener {
    final VideoBannerHolder holder;

    VideoBannerPlayerListener(VideoBannerHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onPlayerEvent(String position, int type, Object... args) {
        super.onPlayerEvent(position, type, args);
        switch (type) {
            case 6:
            case 0:
                holder.videoPlayer.setVisibility(View.GONE);
                holder.coverImage.setVisibility(View.VISIBLE);
                holder.infoLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                EventBus.getDefault().post(new CommEvent(position, 2));
                break;
        }
    }
}
