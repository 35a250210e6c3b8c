/*
 * Handles the result of reporting a reply, and both outcomes clear isReporting. Success marks the
 * reply reported, saves it locally and shows a success toast. Failure marks it unreported and
 * shows a failure toast unless the string code is no-network or timeout; null data still gets the
 * toast.
 */
package com.oblalio.message.reply.holder;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.group.dd.R;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.view.ToastDialogs;

final class ReportCallback implements ResultCallback {

	final ReplyItemHolder2 holder;

	ReportCallback(ReplyItemHolder2 itemHolder) {
		this.holder = itemHolder;
	}

	@Override
	public final void onSuccess(Object arg0) {
		holder.isReporting = false;
		ReplyItemHolder2.markReported(holder, true);
		holder.messageStore.saveMessage(
				holder.context,
				MessageParser.toMessageInfo(holder.context,
						holder.replyMessage, false), ReplyActivity.getPageType());
		ToastDialogs.showToast(holder.context, holder.context.getResources()
				.getString(R.string.tip_off_success));
	}

	@Override
	public final void onFailure(Object data) {
		holder.isReporting = false;
		ReplyItemHolder2.markReported(holder, false);
		if (data != null) {
			String errorCode = (String) data;
			if (errorCode.equals(ErrorCodes.NO_NETWORK)
					|| errorCode.equals(ErrorCodes.REQUEST_TIMEOUT)) {
				return;
			}
		}
		ToastDialogs.showToast(holder.context, holder.context.getResources()
				.getString(R.string.tip_off_failed));
	}

}
