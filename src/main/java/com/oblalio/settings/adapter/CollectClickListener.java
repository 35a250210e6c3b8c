package com.oblalio.settings.adapter;

import android.view.View;

/**
 * Opens the topic that the quoted main message belongs to.
 */
final class CollectClickListener implements View.OnClickListener {
	final MessageItemHolder host;

	CollectClickListener(MessageItemHolder host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		MessageItemHolder.openDetail(host, false);
	}
}
