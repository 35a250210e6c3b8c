/*
 * Keeps the strip's currentPosition and positionOffset in step with the pager; the strip reads
 * them when it redraws. Every event is passed on to the strip's pageChangeListener when one is
 * set.
 */
package com.oblalio.view;

import android.support.v4.view.ViewPager;

/**
 * Moves the tab strip's indicator with the pager, restyles the tabs on a selection and forwards
 * every event to the strip's own listener.
 */
final class PageScrollListener implements ViewPager.OnPageChangeListener {
	final PagerSlidingTabStrip strip;

	private PageScrollListener(PagerSlidingTabStrip strip) {
		this.strip = strip;
	}

	PageScrollListener(PagerSlidingTabStrip strip, byte flag) {
		this(strip);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		strip.currentPosition = position;
		strip.positionOffset = positionOffset;
		// A page with no matching tab, e.g. when there are more pages than tabs, skips the scroll.
		if (strip.tabsContainer.getChildAt(position) != null) {
			// The strip scrolls by the part of the current tab already passed, e.g. an offset of
			// 0.5 of a 200 px tab gives 100 px.
			PagerSlidingTabStrip.scrollToChild(strip, position,
					(int) (positionOffset * strip.tabsContainer.getChildAt(position).getWidth()));
		}
		strip.invalidate();
		if (strip.pageChangeListener != null) {
			strip.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// When scrolling settles, the strip snaps to the current tab with no offset.
			PagerSlidingTabStrip.scrollToChild(strip, strip.viewPager.getCurrentItem(), 0);
		}
		if (strip.pageChangeListener != null) {
			strip.pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public final void onPageSelected(int position) {
		strip.currentPosition = position;
		// The tabs are restyled for the new selection before the strip redraws.
		strip.updateTabStyles();
		strip.invalidate();
		if (strip.pageChangeListener != null) {
			strip.pageChangeListener.onPageSelected(position);
		}
	}
}
