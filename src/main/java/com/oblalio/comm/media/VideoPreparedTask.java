/*
 * Tells the foreground player on the main thread that the main video finished preparing, passing
 * adMode false, after VideoMediaPlayer has attempted start().
 */
package com.oblalio.comm.media;

final class VideoPreparedTask implements Runnable {

	final VideoMediaPlayer player;

	VideoPreparedTask(VideoMediaPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		if (VideoPlaybackController.getVideoPlayer() != null) {
			VideoPlaybackController.getVideoPlayer().onPrepared2(player.adMode);
		}
	}
}
