/*
 * Runs player lifecycle messages on the player's worker looper: START prepares the player, and
 * RELEASE frees the current MediaPlayer and then calls the subclass's release().
 */
package com.oblalio.comm.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 【多媒体播放器逻辑Handler】
 */
public final class MediaEventHandler extends Handler {

	final BaseMediaPlayer player;

	public MediaEventHandler(BaseMediaPlayer player, Looper looper) {
		super(looper);
		this.player = player;
	}

	public static int START = 0;
	public static int RELEASE = 2;

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		// The cases match the literals 0 and 2, which are the current values of START and RELEASE.
		switch (msg.what) {
			case 0 :
				player.prepare(); // 准备播放器
				break;
			case 2 :
				if (player.mediaPlayer != null)
					player.mediaPlayer.release();
				player.release();
				break;
		}

	}

}
