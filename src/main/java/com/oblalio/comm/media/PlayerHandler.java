/*
 * Weak-reference handler for a video player's UI messages. Message 2 hides the control layout with
 * an animation when the layout is visible; other codes are ignored.
 */
package com.oblalio.comm.media;

import android.os.Message;
import android.view.View;

import com.oblalio.comm.util.WeakReferenceHandler;

final class PlayerHandler extends WeakReferenceHandler {

	final BaseVideoPlayer player;

	PlayerHandler(BaseVideoPlayer player, BaseVideoPlayer reference) {
		super(reference);
		this.player = player;
	}

	@Override
	protected final void onMessage(Message msg, Object reference) {
		switch (msg.what) {
			case 2 :
				if (player.controlLayout.getVisibility() == View.VISIBLE) {
					player.hideControlLayoutWithAnim2();
				}
			default :
		}
	}
}
