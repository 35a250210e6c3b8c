/*
 * Tells the foreground video player on the main thread that preparation finished, passing adMode,
 * which is true for AdMediaPlayer.
 */
package com.oblalio.comm.media;

final class AdPreparedTask implements Runnable {

	final AdMediaPlayer player;

	AdPreparedTask(AdMediaPlayer player) {
		this.player = player;

	}

	@Override
	public final void run() {
		if (VideoPlaybackController.getVideoPlayer() != null) {
			VideoPlaybackController.getVideoPlayer().onPrepared2(player.adMode);
		}
	}

}
