/*
 * Carries the what and extra codes of a video playback or data-source error to the foreground
 * player's onError on the main thread.
 */
package com.oblalio.comm.media;

final class VideoErrorTask implements Runnable {

	final VideoMediaPlayer player;
	private final int what;
	private final int extra;

	VideoErrorTask(VideoMediaPlayer player, int what, int extra) {
		this.player = player;
		this.what = what;
		this.extra = extra;
	}

	@Override
	public final void run() {
		if (VideoPlaybackController.getVideoPlayer() != null) {
			VideoPlaybackController.getVideoPlayer().onError(what, extra);
		}
	}

}
