/*
 * Keeps the home header banner's dot indicator in step with its pager and hides the indicator
 * while a user swipe is settling. Selections move the indicator to the selected index modulo the
 * banner count. Scroll-state changes are compared with the previous one, held in lastState, to
 * tell a drag-started settle from any other.
 */
package com.oblalio.home.homepage;

import android.support.v4.view.ViewPager;

import com.oblalio.comm.util.AppLog;

final class HeaderBannerPageListener implements ViewPager.OnPageChangeListener {
	final HomePageHeaderBannerView owner;

	private int lastState;
	private boolean manualScrolling;

	HeaderBannerPageListener(HomePageHeaderBannerView view) {
		owner = view;
		lastState = 0;
		manualScrolling = false;
	}

	@Override
	public final void onPageSelected(int position) {
	
			if (manualScrolling) {
				// Logged at most once per manual swipe, because the flag is cleared here on the
				// first selection that follows.
				AppLog.logInfo("NOLAN", "", "onPage MANUAL SCROLL");
				manualScrolling = false;
			}
			if (owner.bannerController.getBannerList() != null
					&& owner.bannerController.getBannerList().size() > 1) {
				// The modulo maps the large pager index to a banner; a single banner skips it.
				owner.indicator.moveSelection(position%owner.bannerController.getBannerList().size());
			}
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {
		// A drag followed by settling means the user flung the page; settling to idle ends it, and
		// any other transition keeps the current flag.
		if (this.lastState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
			manualScrolling = true;
		} else if (this.lastState == ViewPager.SCROLL_STATE_SETTLING
				&& state == ViewPager.SCROLL_STATE_IDLE) {
			manualScrolling = false;
		}
		if (manualScrolling) {
			// Called on every state change while the flag is set, not only on the transition that
			// set it.
			owner.indicator.hideNow();
		}
		this.lastState = state;
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}
}
