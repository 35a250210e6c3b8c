/*
 * Handles the server answer to ReplyHeadViewImpl.cancelPraise, which has already lowered the count
 * locally. Success stores the updated message; failure undoes the local change and reports the
 * error.
 */
package com.oblalio.message.reply.view;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ScoredLabel;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.view.ToastDialogs;

final class ReplyCancelPraiseCallback implements ResultCallback {
	
	ReplyCancelPraiseCallback(ReplyHeadViewImpl replyHeadViewImpl) {
		host = replyHeadViewImpl;
	}
	
	private final ReplyHeadViewImpl host;  

	@Override
	public void onSuccess(Object result) {
		host.replyDataModel.saveMessage(host.context, MessageParser.toMessageInfo(host.context, host.message, false),	ReplyActivity.getPageType());
		host.isFavoring = false;
	}

	@Override
	public void onFailure(Object result) {
		// togglePraise(true) reverses the earlier togglePraise(false), restoring the flag and
		// adding the one back.
		host.isFavoring = false;
		host.togglePraise(true);
		if (result != null){
			ScoredLabel errorResult = (ScoredLabel) result;
			// Scores 5 and 6 go to the activity as a string code; any other score shows its label
			// as a toast.
			if(errorResult.score == 5 || errorResult.score ==6)
				host.activity.handleErrorCode(errorResult.score+"");
			else
				ToastDialogs.showToast(host.context, errorResult.label);
		}
	}
}
