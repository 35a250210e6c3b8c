package com.oblalio.message.reply.view;

import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;

import com.oblalio.group.dd.R;

/**
 * Rebuilds the dots whenever the adapter's data changes, keeping the current page selected.
 */
final class DotLayoutDataObserver extends DataSetObserver {

	final DotLayout owner;

	/** Normal Drawable resource ID */
	private final int normalDrawableRes;

	/** Selected Drawable resource ID */
	private final int selectedDrawableRes;

	private final PagerAdapter pagerAdapter;

	/**
	 * <p>
	 * Constructor for DotLayoutDataObserver.
	 * </p>
	 * 
	 * @param dotLayout a {@link com.oblalio.message.reply.view.DotLayout} object.
	 * @param adapter a {@link android.support.v4.view.PagerAdapter} object.
	 */
	DotLayoutDataObserver (final DotLayout dotLayout, final PagerAdapter adapter) {
		owner = dotLayout;
		pagerAdapter = adapter;
		normalDrawableRes = R.drawable.point_nomal;
		selectedDrawableRes = R.drawable.point_choose;
	}

	/** {@inheritDoc} */
	@Override
	public final void onChanged () {
		super.onChanged();
		// The count comes from the adapter at change time, so added or removed pages change the
		// number of dots.
		owner.setDots(pagerAdapter.getCount(), owner.viewPager.getCurrentItem(),
			normalDrawableRes, selectedDrawableRes);
	}

}
