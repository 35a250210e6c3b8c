/*
 * Clears the header's deleting flag when the delete confirmation dialog closes, so
 * showDeleteDialog can open the dialog again.
 */
package com.oblalio.message.reply.view;

import android.content.DialogInterface;

final class DeleteDismissListener implements DialogInterface.OnDismissListener {
	final ReplyHeaderView header;

	DeleteDismissListener(ReplyHeaderView header) {
		this.header = header;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		header.deleting = false;
	}
}
