package com.oblalio.home.fragment;

import com.oblalio.message.main.callback.PanelCallback;

/**
 * Delayed step that starts the banner video after refreshAds.
 */
final class BannerTickListener implements PanelCallback {
	final HomePageVideoFragment owner;

	@Override
	public final void onTick() {
		if (owner.banner != null) {
			owner.banner.playSelectedVideo(562);
		}
	}

	BannerTickListener(HomePageVideoFragment fragment) {
		owner = fragment;
	}
}
