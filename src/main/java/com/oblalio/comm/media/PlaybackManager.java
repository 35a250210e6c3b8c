package com.oblalio.comm.media;

/**
 * Which screen owns playback: the home list (active) or a page player; currentPlayer is the player
 * that was current when the owner last changed.
 */
public final class PlaybackManager {

	private static PlaybackManager instance;

	public BaseVideoPlayer currentPlayer;

	boolean active;

	public static synchronized PlaybackManager getInstance() {
		if (instance == null) {
			instance = new PlaybackManager();
		}
		return instance;
	}

	public final void setActive(boolean active) {
		this.active = active;
		// This is a snapshot taken when the owner changes; it is not updated if the current player
		// changes later.
		currentPlayer = VideoPlaybackController.getCurrentPlayer();
	}
}
