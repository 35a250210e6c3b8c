/*
 * Holds one tab's position, fixed when the listener is made, and moves the strip's pager to that
 * page when the tab is clicked.
 */
package com.oblalio.view;

import android.view.View;

/**
 * Switches the pager to the tab's page.
 */
final class PagerSlidingTabClickListener implements View.OnClickListener {
	final PagerSlidingTabStrip strip;
	private final int position;

	PagerSlidingTabClickListener(PagerSlidingTabStrip strip, int position) {
		this.strip = strip;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		strip.viewPager.setCurrentItem(position);
	}
}
