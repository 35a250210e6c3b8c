/*
 * Forwards each pager selection to the video banner, storing the position first because both
 * playSelectedVideo and reportAdBanner read currentPosition. Scroll callbacks do nothing.
 */
package com.oblalio.home.homepage;

import android.support.v4.view.ViewPager;

final class PlayVideoPageListener implements ViewPager.OnPageChangeListener {
    private final HomePagePlayVideoBanner owner;

    PlayVideoPageListener(HomePagePlayVideoBanner view) {
        owner = view;
    }

	@Override
	public final void onPageSelected(int position) {
		owner.currentPosition = position;
		// 82 only identifies this caller in the log.
		owner.playSelectedVideo(82);
		owner.reportAdBanner();
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}
}
