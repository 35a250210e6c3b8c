/*
 * Barrage cache stuffer proxy that adds nothing beyond a reference to its video player.
 */
package com.oblalio.comm.media;

import com.oblalio.comm.barrage.model.danmaku.config.BarrageCacheStufferProxy;

final class PlayerBarrageDelegate extends BarrageCacheStufferProxy {

	final BaseVideoPlayer player;

	PlayerBarrageDelegate(BaseVideoPlayer player) {
		this.player = player;
	}
}
