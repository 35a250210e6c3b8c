/*
 * When onDismiss fires, this dismisses the player's fullScreenCompletedLayout in turn.
 */
package com.oblalio.comm.media;

import com.oblalio.aini.DismissListener;

final class PlayerDialogCallback implements DismissListener {

	final BaseVideoPlayer player;

	PlayerDialogCallback(BaseVideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onDismiss() {
		player.fullScreenCompletedLayout.dismiss();
	}
}
