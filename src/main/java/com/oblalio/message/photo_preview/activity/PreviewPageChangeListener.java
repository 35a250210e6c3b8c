/*
 * Passes each newly selected page position to the activity so the "n/total" label follows swipes.
 */
package com.oblalio.message.photo_preview.activity;

import android.support.v4.view.ViewPager;

final class PreviewPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final PhotoPreviewActivity activity;

	PreviewPageChangeListener(PhotoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		activity.showIndex(position);
	}
}
