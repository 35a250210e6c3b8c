/*
 * After a seek completes, calls the static BaseVideoPlayer.releaseResources on the main thread,
 * but only while a current player is set.
 */
package com.oblalio.comm.media;

final class VideoSeekTask implements Runnable {

	final VideoMediaPlayer player;

	VideoSeekTask(VideoMediaPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		if (VideoPlaybackController.getCurrentPlayer() != null) {
			VideoPlaybackController.getCurrentPlayer();
			BaseVideoPlayer.releaseResources();
		}
	}
}
