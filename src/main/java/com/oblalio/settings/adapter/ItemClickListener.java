/*
 * On tap, calls MessageItemHolder.openDetail for the row's holder, passing false.
 */
package com.oblalio.settings.adapter;

import android.view.View;

/**
 * Opens the topic of the row.
 */
final class ItemClickListener implements View.OnClickListener {
	final MessageItemHolder host;

	ItemClickListener(MessageItemHolder host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		MessageItemHolder.openDetail(host, false);
	}
}
