package com.oblalio.home.activity;

import android.view.View;

import com.oblalio.home.fragment.GameLabelFragment;

/**
 * The title bar's back button closes the category screen, telling the caller whether the labels
 * changed.
 */
final class SortBackClickListener implements View.OnClickListener {

	final SortFragmentActivity activity;

	SortBackClickListener(SortFragmentActivity activity) {
		this.activity = activity;
	}

	/**
	 * Page 0 must be a GameLabelFragment, or the cast throws ClassCastException.
	 */
	@Override
	public final void onClick(View view) {
		((GameLabelFragment) activity.pagerAdapter.getItem(0)).finishWithResult();
	}
}
