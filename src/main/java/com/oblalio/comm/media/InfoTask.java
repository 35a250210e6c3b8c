/*
 * Delivers a MediaPlayer info code on the main thread to the foreground video player, together
 * with whether it came from the ad player.
 */
package com.oblalio.comm.media;

final class InfoTask implements Runnable {

	final BaseMediaPlayer player;
	private final int what;
	private final int extra;

	InfoTask(BaseMediaPlayer player, int what, int extra) {
		this.player = player;
		this.what = what;
		this.extra = extra;
	}

	@Override
	public final void run() {
		if (VideoPlaybackController.getVideoPlayer() != null) {
			VideoPlaybackController.getVideoPlayer().onInfo(what, player.adMode);
		}
	}

}
