/*
 * Reacts to audio focus changes for video playback: a transient loss pauses the VideoMediaPlayer
 * singleton if it is playing, and a full loss releases all videos and players.
 */
package com.oblalio.comm.media;

import android.media.AudioManager;

import com.oblalio.comm.util.AppLog2;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

	@Override
	public final void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
			case -2 :
				try {
					if (VideoMediaPlayer.getInstance().mediaPlayer != null
							&& VideoMediaPlayer.getInstance().mediaPlayer.isPlaying()) {
						VideoMediaPlayer.getInstance().mediaPlayer.pause();
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}

				AppLog2.info("AUDIOFOCUS_LOSS_TRANSIENT [" + this.hashCode() + "]");
				break;
			case -1 :
				// The true flag forces the release regardless of recent full-screen changes; 197
				// is only written to the log.
				VideoPlaybackController.releaseAllVideos2(true, 197);
				AppLog2.info("AUDIOFOCUS_LOSS [" + this.hashCode() + "]");
				break;
			default :
		}
	}
}
