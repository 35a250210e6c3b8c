package com.oblalio.game.download2;

import android.view.View;

/**
 * The play button of the header starts the game's video.
 */
final class HeaderPlayClickListener implements View.OnClickListener {

	final GameHeaderView owner;

	HeaderPlayClickListener(GameHeaderView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// With no listener set, a tap does nothing.
		if (owner.listener != null) {
			owner.listener.onPlayVideo();
		}
	}
}
