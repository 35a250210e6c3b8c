/*
 * When the dialog is dismissed, clears the header's isDeleting flag before refreshing, so the
 * refresh already sees it as false.
 */
package com.oblalio.message.reply.view;

import android.content.DialogInterface;

final class ReplyDismissListener implements DialogInterface.OnDismissListener {

	final ReplyHeadViewImpl owner;
	
	
	ReplyDismissListener(ReplyHeadViewImpl headView) {
		owner = headView;
	}
	
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.isDeleting = false;
		owner.refresh();
	}

}
