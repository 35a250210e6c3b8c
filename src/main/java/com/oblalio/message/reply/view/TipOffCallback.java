/*
 * Handles the server reply to reporting the header's topic. Both outcomes clear the tipOffing flag
 * and set the reported state. Success also saves the message locally and shows a toast.
 */
package com.oblalio.message.reply.view;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.group.dd.R;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.view.ToastDialogs;

final class TipOffCallback implements ResultCallback {
	final ReplyHeaderView header;

	TipOffCallback(ReplyHeaderView header) {
		this.header = header;
	}

	@Override
	public void onSuccess(Object object) {
		header.tipOffing = false;
		header.updateTipOffState(true);
		header.replyLoader.saveMessage(header.context,
				MessageParser.toMessageInfo(header.context, header.message, false),
				ReplyActivity.getPageType());
		ToastDialogs.showToast(header.context, header.context.getResources().getString(R.string.tip_off_success));
	}

	@Override
	public void onFailure(Object result) {
		header.tipOffing = false;
		header.updateTipOffState(false);
		// A non-null result must be a String. The silent and handled error codes skip the failure
		// toast, while null or any other value shows it.
		if (result != null) {
			String msg = (String) result;
			if (msg.equals(ErrorCodes.SILENT_ERROR) || msg.equals(ErrorCodes.HANDLED_ERROR)) {
				return;
			}
		}
		ToastDialogs.showToast(header.context, header.context.getResources().getString(R.string.tip_off_failed));
	}
}
