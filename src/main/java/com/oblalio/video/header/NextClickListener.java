/*
 * Forwards a tap on the next text to the presenter's callback with its nextItem, and does nothing
 * when either one is null.
 */
package com.oblalio.video.header;

import android.view.View;

/**
 * Plays the playlist entry after the current video.
 */
final class NextClickListener implements View.OnClickListener {
	final VideoHeaderPresenter owner;

	NextClickListener(VideoHeaderPresenter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.callback != null && owner.nextItem != null) {
			owner.callback.onPlayVideo(owner.nextItem);
		}
	}
}
