/*
 * Barrage parser tied to a video player; each parse() call returns a newly constructed BarrageList
 * without reading any input.
 */
package com.oblalio.comm.media;

import com.oblalio.comm.barrage.core.model.BarrageCollection;
import com.oblalio.comm.barrage.core.model.impl.BarrageList;
import com.oblalio.comm.barrage.model.parser.BarrageParser;

final class PlayerBarrageAdapter extends BarrageParser {

	final BaseVideoPlayer videoPlayer;

	PlayerBarrageAdapter(BaseVideoPlayer player) {
		videoPlayer = player;
	}

	@Override
	protected final BarrageCollection parse() {
		return new BarrageList();
	}
}
