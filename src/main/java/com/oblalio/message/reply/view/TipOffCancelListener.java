/*
 * Clears the header's tipOffing flag when the report dialog is cancelled, one of three paths that
 * reset it.
 */
package com.oblalio.message.reply.view;

import android.content.DialogInterface;

final class TipOffCancelListener implements DialogInterface.OnCancelListener {
	final ReplyHeaderView header;

	TipOffCancelListener(ReplyHeaderView header) {
		this.header = header;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		header.tipOffing = false;
	}
}
