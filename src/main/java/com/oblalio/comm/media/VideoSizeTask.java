/*
 * Sends the size stored by onVideoSizeChanged, as a Point, with the source's adMode, to the
 * foreground player on the main thread.
 */
package com.oblalio.comm.media;

import android.graphics.Point;

final class VideoSizeTask implements Runnable {

	final BaseMediaPlayer player;

	VideoSizeTask(BaseMediaPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		if (VideoPlaybackController.getVideoPlayer() != null) {
			VideoPlaybackController.getVideoPlayer().onVideoSizeChanged(
					new Point(player.videoWidth, player.videoHeight), player.adMode);
		}
	}

}
