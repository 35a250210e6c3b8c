/*
 * Click listener that MessageCardHolder attaches to each card's avatar image; it keeps a reference
 * to that holder and a Context.
 */
package com.oblalio.group.feed;

import android.content.Context;
import android.view.View;

final class AvatarClickListener implements View.OnClickListener {
	final MessageCardHolder host;
	private final Context context;

	AvatarClickListener(MessageCardHolder host, Context context) {
		this.host = host;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		this.host.message.getUserId();
	}
}
