/*
 * Carries an ad playback error's what and extra codes, posted through mainHandler, to the
 * foreground video player's onError, or drops them when no player is set.
 */
package com.oblalio.comm.media;

final class AdErrorTask implements Runnable {

	final AdMediaPlayer player;
	private final int what;
	private final int extra;

	AdErrorTask(AdMediaPlayer player, int what, int extra) {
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
