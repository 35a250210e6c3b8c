/*
 * Relays the outcome of a praise request to ReplyActivity. On success, the returned PraiseInfo
 * updates the main message. On failure, the error goes to dispatchError with the channel id and
 * main message id.
 */
package com.oblalio.message.reply;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.message.model.PraiseInfo;

final class ReplyCallback implements ResultCallback {
	
	final ReplyActivity activity;
	
	ReplyCallback(ReplyActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onSuccess(Object object) {
		ReplyActivity.updatePraise(activity, activity.mainMessage, (PraiseInfo)object);
	}
	
	@Override
	public void onFailure(Object errorObj) {
		ReplyActivity.dispatchError(activity, errorObj, false, activity.channel.getChannelId(), activity.mainMessage.getMessageId());
	}

}
