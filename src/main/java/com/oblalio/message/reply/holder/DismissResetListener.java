/*
 * Resets the holder's deleting state whenever the dialog is dismissed, whatever dismissed it.
 */
package com.oblalio.message.reply.holder;

import android.content.DialogInterface;

/**
 * 对话框关闭时的监听器
 */
final class DismissResetListener implements DialogInterface.OnDismissListener {

	final ReplyItemHolder2 holder;

	DismissResetListener(ReplyItemHolder2 itemHolder) {
		this.holder = itemHolder;
	}

	@Override
	public final void onDismiss(DialogInterface arg0) {
		ReplyItemHolder2.resetDeleting(holder);
	}

}
