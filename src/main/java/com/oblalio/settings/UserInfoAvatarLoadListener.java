package com.oblalio.settings;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image load listener; only the load-complete callback does anything.
 */
final class UserInfoAvatarLoadListener implements com.c.a.b.f.a_2 {
	private final String imageUrl;
	final UserInfoActivity activity;

	UserInfoAvatarLoadListener(UserInfoActivity userinfoactivity, String s) {
		activity = userinfoactivity;
		imageUrl = s;
	}

	public final void a(String s, View view) {
	}

	public final void a(String s, View view, com.c.a.b.a.b_2 errors) {
	}

	/**
	 * The URL is recorded only after a successful load, so a failed load leaves the old value.
	 */
	public final void a(String s, View view, Bitmap bitmap) {
		activity.lastHeadUrl = imageUrl;
	}

	public final void b(String s, View view) {
	}
}
