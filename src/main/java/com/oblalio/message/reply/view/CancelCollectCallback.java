/*
 * Handles the server reply to un-collecting a topic. Success shows a toast, saves the header's
 * message locally and clears the collecting flag; failure also clears the flag.
 */
package com.oblalio.message.reply.view;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.view.ToastDialogs;

final class CancelCollectCallback implements ResultCallback {
	final ReplyHeaderView header;

	CancelCollectCallback(ReplyHeaderView header) {
		this.header = header;
	}

	@Override
	public void onSuccess(Object object) {
		ToastDialogs.showToast(header.context, header.context.getResources().getString(
				R.string.cancel_collect_strategy_success));
		header.replyLoader.saveMessage(header.context,
				MessageParser.toMessageInfo(header.context, header.message, false),
				ReplyActivity.getPageType());
		header.collecting = false;
	}

	@Override
	public void onFailure(Object object) {
		header.collecting = false;
		// The header marked the topic uncollected before sending the request, so this marks it
		// collected again and adds one back to the count.
		header.updateCollectState(true);
	}
}
