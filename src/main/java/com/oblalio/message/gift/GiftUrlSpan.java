package com.oblalio.message.gift;

import android.text.style.ClickableSpan;
import android.view.View;

import com.oblalio.message.manager.ChatLauncher;

/**
 * A link in the gift's usage text, opened in the app's web view.
 */
final class GiftUrlSpan extends ClickableSpan {
	final GiftDetailActivity activity;
	private final String url;

	GiftUrlSpan(GiftDetailActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onClick(View widget) {
		// The detail page's class name is passed to ChatLauncher.openUrl along with the link.
		ChatLauncher.openUrl(activity, url, GiftDetailActivity.class.getName());
	}
}
