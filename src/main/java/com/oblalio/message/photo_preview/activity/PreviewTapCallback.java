/*
 * Forwards a tap on a preview image to PhotoPreviewActivity.onPhotoTap for the adapter's activity.
 */
package com.oblalio.message.photo_preview.activity;

import com.oblalio.message.photo_preview.PreviewTapListener;

final class PreviewTapCallback implements PreviewTapListener {

	final PreviewPagerAdapter adapter;

	PreviewTapCallback(PreviewPagerAdapter adapter) {
		this.adapter = adapter;
	}

	//触摸事件
	@Override
	public final void onTap() {
		PhotoPreviewActivity.onPhotoTap(adapter.activity);
	}

}
