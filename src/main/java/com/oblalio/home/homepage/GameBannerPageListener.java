/*
 * Keeps the game header banner's dot indicator in step with its pager: each selection moves the
 * indicator to the matching banner, and a drag that turns into a settle hides it at once. The
 * previous scroll state is kept in lastState between calls, so the drag detection depends on state
 * changes arriving in order.
 */
package com.oblalio.home.homepage;

import android.support.v4.view.ViewPager;

final class GameBannerPageListener implements ViewPager.OnPageChangeListener {
	final HomeGameHeaderBannerView owner;

	private int lastState;
	private boolean manualScrolling;

	GameBannerPageListener(HomeGameHeaderBannerView view) {
		owner = view;
		lastState = 0;
		manualScrolling = false;
	}

	@Override
	public final void onPageSelected(int position) {
	
			if (manualScrolling) {
				manualScrolling = false;
			}
			// The pager index starts far from zero, so the index modulo the list size picks the
			// banner: 4003 with 3 banners selects dot 1.
			if (owner.bannerController.getBannerList() != null
					&& owner.bannerController.getBannerList().size() > 1) {
				// With a single banner the indicator is not moved.
				owner.indicator.moveSelection(position%owner.bannerController.getBannerList().size());
			}
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {
		// Only a DRAGGING to SETTLING change marks a manual swipe, and SETTLING to IDLE clears it,
		// so a settle not started by a drag leaves the indicator shown.
		if (this.lastState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
			manualScrolling = true;
		} else if (this.lastState == ViewPager.SCROLL_STATE_SETTLING
				&& state == ViewPager.SCROLL_STATE_IDLE) {
			manualScrolling = false;
		}
		if (manualScrolling) {
			owner.indicator.hideNow();
		}
		this.lastState = state;
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}
}
