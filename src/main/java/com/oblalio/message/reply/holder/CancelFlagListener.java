/*
 * Clears ReplyItemHolder2.isReporting when the dialog this listener is attached to is cancelled.
 */
package com.oblalio.message.reply.holder;

import android.content.DialogInterface;

/**
 * 取消举报对话框的监听器
 */
final class CancelFlagListener implements DialogInterface.OnCancelListener {

	final ReplyItemHolder2 holder;

	CancelFlagListener(ReplyItemHolder2 itemHolder) {
		this.holder = itemHolder;
	}

	@Override
	public final void onCancel(DialogInterface arg0) {
		holder.isReporting = false;
	}

}
