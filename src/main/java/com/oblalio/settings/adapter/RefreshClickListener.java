/*
 * Resets MessageTextUtils on click, then opens the holder's detail view with true as the flag. The
 * byte constructor only forwards to the private one and ignores its argument.
 */
package com.oblalio.settings.adapter;

import android.view.View;

import com.oblalio.message.manager.MessageTextUtils;

final class RefreshClickListener implements View.OnClickListener {

	final MessageItemHolder host;

	private RefreshClickListener(MessageItemHolder host) {
		this.host = host;
	}

	RefreshClickListener(MessageItemHolder host, byte unused) {
		this(host);
	}

	@Override
	public final void onClick(View v) {
		MessageTextUtils.reset();
		MessageItemHolder.openDetail(host, true);
	}

}
