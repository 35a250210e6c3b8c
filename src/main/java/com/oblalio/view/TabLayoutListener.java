package com.oblalio.view;

import android.view.ViewTreeObserver;

/**
 * After the first layout of new tabs, scrolls the strip to the pager's current tab.
 */
final class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PagerSlidingTabStrip strip;

	TabLayoutListener(PagerSlidingTabStrip strip) {
		this.strip = strip;
	}

	@Override
	public final void onGlobalLayout() {
		// Removed first so the scroll runs on the first layout only, not again on every later
		// layout.
		strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		strip.currentPosition = strip.viewPager.getCurrentItem();
		PagerSlidingTabStrip.scrollToChild(strip, strip.currentPosition, 0);
	}
}
