/*
 * Delayed callback that asks the fragment's video banner to play its selected video, and does
 * nothing when no banner exists.
 */
package com.oblalio.home.fragment;

import com.oblalio.comm.callback.CompletionCallback;

final class BannerTickListener implements CompletionCallback {
	final HomePageVideoFragment owner;

	@Override
	public final void onComplete() {
		if (owner.banner != null) {
			owner.banner.playSelectedVideo(562);
		}
	}

	BannerTickListener(HomePageVideoFragment fragment) {
		owner = fragment;
	}
}
