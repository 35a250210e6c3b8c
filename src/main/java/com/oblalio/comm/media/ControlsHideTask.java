/*
 * Hides the ad player's TextureView, then moves the player to UI state 2 if
 * WemeVideoPlayer.prepared is set, or to state 1 if not. VideoMediaPlayer sets that flag when
 * preparation ends during an ad.
 */
package com.oblalio.comm.media;

import android.view.View;

import com.oblalio.comm.util.RequestUtils;

final class ControlsHideTask implements Runnable {

	final BaseVideoPlayer player;

	ControlsHideTask(BaseVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		if (AdMediaPlayer.getInstance().textureView != null) {
			AdMediaPlayer.getInstance().textureView.setVisibility(View.GONE);
		}

		if (WemeVideoPlayer.prepared) {
			player.setStateAndUi(2);
		} else {
			player.setStateAndUi(1);
		}

		RequestUtils.isHttpUrl(player.url);

	}

}
