/*
 * Handles the praise request result. On success it saves the message through replyDataModel,
 * clears isFavoring, and shows a dialog with any non-empty JSON body. On failure it clears
 * isFavoring and acts on the ScoredLabel score.
 */
package com.oblalio.message.reply.view;

import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ScoredLabel;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.reply.ReplyActivity;
import com.oblalio.view.ToastDialogs;

import org.json.JSONException;
import org.json.JSONObject;

final class ReplyPraiseCallback implements ResultCallback {

	final ReplyHeadViewImpl owner;
	
	
	ReplyPraiseCallback(ReplyHeadViewImpl owner) {
	     this.owner = owner;
	}
	
	
	@Override
	public void onSuccess(Object data) {
		// The save happens before the body is read, so the message is stored even if JSON parsing
		// fails.
		owner.replyDataModel.saveMessage(owner.context, MessageParser.toMessageInfo(owner.context, owner.message, false), ReplyActivity.getPageType());
		owner.isFavoring = false;
		if (data != null) {
			try {
				if (!TextUtils.isEmpty((String) data)) {
					JSONObject praiseData = new JSONObject((String) data);
					MessageParser.parseQuietly(data);
					ToastDialogs.showUpdateProgressDialog(owner.context, "exp_action_id_main_praise", praiseData);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(Object data) {
		owner.isFavoring = false;
		if (data != null) {
			ScoredLabel scoredLabel = (ScoredLabel) data;

			// A score of -1 lowers the count by one and redraws it. Any other score reverts the
			// toggle, and 5 or 6 go to the activity's error handler with no toast.
			if (scoredLabel.score == -1) {
				owner.message.setPraiseCount(owner.message.getPraiseCount() - 1);
				owner.bindPraiseCountAnimated(owner.message.getPraiseCount(), owner.message.isPraised());
			} else {
				owner.togglePraise(false);
				if (scoredLabel.score == 5 || scoredLabel.score == 6) {
					owner.activity.handleErrorCode(scoredLabel.score + "");
					return;
				}
			}
			// Only reached for -1 or for scores other than 5 and 6.
			ToastDialogs.showToast(owner.context, scoredLabel.label);
		}
	}
}
