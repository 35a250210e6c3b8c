/*
 * Passes the buffered percentage from onBufferingUpdate, on the main thread, to the current
 * player's secondary progress if a player is set.
 */
package com.oblalio.comm.media;

final class VideoBufferingTask implements Runnable {

	final VideoMediaPlayer player;
	private final int percent;

	VideoBufferingTask(VideoMediaPlayer player, int percent) {
		this.player = player;
		this.percent = percent;
	}

	@Override
	public final void run() {
		if (VideoPlaybackController.getCurrentPlayer() != null) {
			VideoPlaybackController.getCurrentPlayer().setSecondaryProgress(percent);
		}
	}
}
