/*
 * Handles the server result of deleting a reply. On success it shows a toast, resets the holder's
 * deleting state, deletes the local copy by message id and posts MessageEvent 108 with the reply.
 * On failure it resets the deleting state and shows a failure toast.
 */
package com.oblalio.message.reply.holder;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.group.dd.R;
import com.oblalio.message.model.MessageEvent;
import com.oblalio.message.model.MessageEventExtra;
import com.oblalio.view.ToastDialogs;

import de.greenrobot.event.EventBus;

final class DeleteCallback
    implements ResultCallback
{
	final DeleteDialogListener parent;
	DeleteCallback(DeleteDialogListener deleteDialogListener) {
		parent = deleteDialogListener;
	}

	@Override
	public final void onSuccess(Object data)
	{
		ToastDialogs.showSendOkToast(parent.holder.context,
		        0,
		        parent.holder.context.getResources().getString(R.string.reply_msg_has_del),
		        500);
		ReplyItemHolder2.resetDeleting(parent.holder);
		parent.holder.messageStore.deleteMessage(parent.holder.context,
				parent.holder.replyMessage.getMessageId());
		EventBus
				.getDefault()
				.post(new MessageEvent(
						108,
						new MessageEventExtra(0, parent.holder.replyMessage)));
	}

	@Override
	public final void onFailure(Object data) {
		ReplyItemHolder2.resetDeleting(parent.holder);
		// The failure data is read as a String error code. No-network and timeout codes skip the
		// toast, while null data still shows it.
		if (data != null) {
			String errorCode = (String) data;
			if (errorCode.equals(ErrorCodes.NO_NETWORK)
					|| errorCode.equals(ErrorCodes.REQUEST_TIMEOUT)) {
				return;
			}
		}
		ToastDialogs.showToast(
				parent.holder.context,
				parent.holder.context.getResources().getString(
						R.string.delete_message_topic_fail));
	}

}
