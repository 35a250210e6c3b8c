/*
 * Refreshes the header after the posted action whether it succeeded or failed. On failure it then
 * hands the failure data to topicManagerHelper.onDeleteResult.
 */
package com.oblalio.message.reply.view;

import com.oblalio.comm.callback.ResultCallback;

final class ReplyRequestCallback implements ResultCallback {

	final ReplyActionListener owner;
	
	ReplyRequestCallback(ReplyActionListener owner) {
	    this.owner = owner;
	}
	
	@Override
	public void onSuccess(Object data) {
		owner.owner.refresh();
	}
	
	@Override
	public void onFailure(Object data) {
		owner.owner.refresh();
		owner.owner.topicManagerHelper.onDeleteResult(data);
	}
}
