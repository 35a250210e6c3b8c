/*
 * Posts the prepared ReplyUserEvent once the user-info fetch succeeds. On failure the event is
 * dropped without notice.
 */
package com.oblalio.message.reply.holder;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.message.event.ReplyUserEvent;

import de.greenrobot.event.EventBus;

final class PostEventCallback implements ResultCallback {

	final ReplyClickListener parent;
	private final ReplyUserEvent message;

	PostEventCallback(ReplyClickListener replyClickListener, ReplyUserEvent message) {
		this.parent = replyClickListener;
		this.message = message;
	}

	@Override
	public final void onSuccess(Object arg0) {
		EventBus.getDefault().post(message);
	}

	@Override
	public final void onFailure(Object arg0) {
	}

}
