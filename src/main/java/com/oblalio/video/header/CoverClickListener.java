package com.oblalio.video.header;

import android.view.View;

/**
 * A tap on the cover brings up the player.
 */
final class CoverClickListener implements View.OnClickListener {
	final VideoHeaderPresenter owner;

	CoverClickListener(VideoHeaderPresenter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// The callback may be null; the tap is then ignored.
		if (owner.callback != null) {
			owner.callback.onPlayerShown();
		}
	}
}
