/*
 * Serves both as the confirm dialog's callback and as the delete request's result callback.
 * onConfirm sends the request, and its answer arrives at onSuccess or onFailure.
 */
package com.oblalio.settings.adapter;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.message.callback.MessageApi;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.settings.floatdialog.ReceiverRegistry;
import com.oblalio.view.ReplyActionCallback;
import com.oblalio.view.ToastDialogs;

/**
 * Confirmed deletion of one's own topic (type "1") or reply (type "2") from the profile lists;
 * once the server agrees, the removal is broadcast so the lists drop it.
 */
final class DeleteConfirmListener implements ReplyActionCallback, ResultCallback {

	final MessageItemHolder holder;
	private final String type;
	private final ReplyMessage message;

	DeleteConfirmListener(MessageItemHolder holder, String type, ReplyMessage message) {
		this.holder = holder;
		this.type = type;
		this.message = message;
	}

	@Override
	public final void onConfirm() {
		// Any type other than "1" or "2" sends no request.
		if ("1".equals(type)) {
			MessageApi.deleteMessage(holder.activity, message.getTopicId(), message.getUserId(),
					message.getTopicId(), this);
		} else if ("2".equals(type)) {
			MessageApi.deleteReply(holder.activity, message.getTopicId(), message.getItemId(),
					message.getPostId(), this);
		}
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onSuccess(Object data) {
		// Only the message uuid is broadcast; nothing in the holder is changed here.
		ReceiverRegistry.removeMessage(holder.context, message.getUuid());
	}

	@Override
	public final void onFailure(Object data) {
		// A failure leaves the message in place and only shows the failure toast.
		ToastDialogs.showToast(holder.context, holder.context.getString(R.string.delete_message_topic_fail));
	}
}
