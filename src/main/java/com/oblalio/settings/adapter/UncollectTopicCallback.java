package com.oblalio.settings.adapter;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.group.dd.R;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.view.ToastDialogs;

/**
 * Result of taking a topic out of the collection.
 */
final class UncollectTopicCallback implements ResultCallback {
	final MessageItemHolder host;
	private final ReplyMessage msg;

	UncollectTopicCallback(MessageItemHolder host, ReplyMessage msg) {
		this.host = host;
		this.msg = msg;
	}

	@Override
	public final void onSuccess(Object object) {
		// The local uncollected state set before the request is what gets stored here.
		host.dataHelper.updateMessage(host.context, msg);
		ToastDialogs.showToast(host.context, host.context.getString(R.string.cancel_collect_strategy_success));
	}

	/**
	 * The collected flag goes back to what it was before the request.
	 */
	@Override
	public final void onFailure(Object object) {
		// Every failure, deleted topic or not, first puts the flag back to collected.
		msg.setCollected(true);
		// Only an object equal to an ErrorCodes constant takes the deleted branches; anything else
		// shows the server error.
		if (ErrorCodes.CHANNEL_DELETED.equals(object)) {
			MessageItemHolder.onChannelDeleted(host);
		} else if (ErrorCodes.TOPIC_DELETED.equals(object)) {
			MessageItemHolder.onTopicDeleted(host);
		} else {
			ToastDialogs.showToast(host.context, host.context.getString(R.string.comm_error_server));
		}
	}
}
