/*
 * Page-change listener installed on a DotLayout's pager. It keeps the dot indicator in step with
 * the selected page and passes every pager event on to the layout's optional pageChangeListener.
 * That listener is read fresh on each event, so replacing or clearing it takes effect at once.
 */
package com.oblalio.message.reply.view;

import android.support.v4.view.ViewPager;

final class DotPageChangeListener implements ViewPager.OnPageChangeListener {

	final DotLayout owner;

	/**
	 * <p>
	 * Constructor for DotPageChangeListener.
	 * </p>
	 * 
	 * @param dotLayout a {@link com.oblalio.message.reply.view.DotLayout} object.
	 */
	DotPageChangeListener (final DotLayout dotLayout) {
		owner = dotLayout;
	}

	/** {@inheritDoc} */
	@Override
	public final void onPageSelected (final int position) {

		// Dots are refreshed before the outside listener hears of the selection, so it already
		// sees the updated indicator.
		owner.refreshDots(position);

		if (null != owner.pageChangeListener) {
			owner.pageChangeListener.onPageSelected(position);
		}

	}

	/** {@inheritDoc} */
	@Override
	public final void onPageScrolled (final int position, final float positionOffset,
		final int positionOffsetPixels) {
		if (null != owner.pageChangeListener) {
			owner.pageChangeListener.onPageScrolled(position, positionOffset,
				positionOffsetPixels);
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void onPageScrollStateChanged (final int state) {
		if (null != owner.pageChangeListener) {
			owner.pageChangeListener.onPageScrollStateChanged(state);
		}
	}

}
