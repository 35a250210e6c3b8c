/*
 * ResultCallback for a WemeVideoPlayer whose success and failure handlers are both empty, so no
 * result has any effect here.
 */
package com.oblalio.comm.media;

import com.oblalio.comm.callback.ResultCallback;

final class PlayerDataCallback implements ResultCallback {

	final WemeVideoPlayer player;

	PlayerDataCallback(WemeVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onSuccess(Object data) {

	}

	@Override
	public final void onFailure(Object data) {

	}
}
