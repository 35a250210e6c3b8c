package com.oblalio.settings.userinfo;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Only a finished load is handled; it keeps the URL and bitmap for a shortcut icon.
 */
final class AvatarImageLoadListener implements com.c.a.b.f.a_2 {
		final UpUserActivity activity;

		AvatarImageLoadListener(final UpUserActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void a(String imageUri, View view) {
		}

		@Override
		public final void a(String imageUri, View view, com.c.a.b.a.b_2 reason) {
		}

		@Override
		public final void a(String imageUri, View view, Bitmap loadedImage) {
			activity.lastAvatarUrl = imageUri;
			activity.shortcutIcon = loadedImage;
		}

		@Override
		public final void b(String imageUri, View view) {
		}
	}
