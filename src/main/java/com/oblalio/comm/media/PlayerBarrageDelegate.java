package com.oblalio.comm.media;

import com.oblalio.comm.barrage.core.model.impl.BarrageCacheProxy;

final class PlayerBarrageDelegate extends BarrageCacheProxy {

	final BaseVideoPlayer player;

	PlayerBarrageDelegate(BaseVideoPlayer player) {
		this.player = player;
	}
}
