/*
 * Reports the video player's playback completion on the main thread to the foreground player, with
 * adMode false.
 */
package com.oblalio.comm.media;

final class VideoCompletionTask implements Runnable {

	final VideoMediaPlayer player;

	VideoCompletionTask(VideoMediaPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		if (VideoPlaybackController.getVideoPlayer() != null) {
			VideoPlaybackController.getVideoPlayer().onAutoCompletion2(player.adMode);
		}
	}
}
