package com.oblalio.game;

import android.view.View;

/**
 * Collects the video, or takes it out of the collection.
 */
final class CollectionClickListener implements View.OnClickListener {

	final GameVideoDetailActivity activity;

	CollectionClickListener(GameVideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Collecting or uncollecting is decided in toggleCollection; this only forwards the tap
		// and its view.
		GameVideoDetailActivity.toggleCollection(activity, v);
	}
}
