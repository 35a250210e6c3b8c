package com.oblalio.comm.media;

import com.oblalio.comm.barrage.controller.BarrageCallback;

/**
 * Keeps a reference to the player and declares no methods of its own.
 */
final class PlayerBarrageCallback implements BarrageCallback {

	final BaseVideoPlayer player;

	PlayerBarrageCallback(BaseVideoPlayer player) {
		this.player = player;
	}
}
