/*
 * Records the last avatar image the loader finished: on completion the activity keeps both the URI
 * and the decoded bitmap. The start, failure and cancel callbacks change nothing, so a failed load
 * leaves the earlier values in place.
 */
package com.oblalio.settings.userinfo;

import android.graphics.Bitmap;
import android.view.View;

final class AvatarImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
		final UpUserActivity activity;

		AvatarImageLoadListener(final UpUserActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
		}

		@Override
		public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			activity.lastAvatarUrl = imageUri;
			activity.shortcutIcon = loadedImage;
		}

		@Override
		public final void onLoadingCancelled(String imageUri, View view) {
		}
	}
