/*
 * Image-loading listener for the profile avatar that records which URL finished loading. It
 * ignores start, failure and cancellation.
 */
package com.oblalio.settings;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class UserInfoAvatarLoadListener implements ImageLoadingListener {
	private final String imageUrl;
	final UserInfoActivity activity;

	UserInfoAvatarLoadListener(UserInfoActivity userinfoactivity, String s) {
		activity = userinfoactivity;
		imageUrl = s;
	}

	public final void onLoadingStarted(String s, View view) {
	}

	public final void onLoadingFailed(String s, View view, FailReason errors) {
	}

	public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
		// Stores the URL given at construction rather than the callback's own URL argument, so
		// lastHeadUrl changes only after a load completes.
		activity.lastHeadUrl = imageUrl;
	}

	public final void onLoadingCancelled(String s, View view) {
	}
}
