package com.oblalio.settings.adapter;

import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ScoredLabel;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.view.ToastDialogs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finishes a reply-praise request for a MessageItemHolder. Success parses the returned JSON text
 * and shows a progress dialog built from it. Failure rolls back the locally applied praise,
 * redraws the praise view and then reacts to the error score.
 */
final class ReplyPraiseCallback implements ResultCallback {
	final MessageItemHolder host;

	ReplyPraiseCallback(MessageItemHolder host) {
		this.host = host;
	}

	@Override
	public final void onSuccess(Object object) {
		// Only a non-empty String is handled, and invalid JSON is logged and skipped. isExpanded
		// is cleared in every case.
		if (object != null && !TextUtils.isEmpty((String) object)) {
			try {
				JSONObject object2 = new JSONObject((String) object);
				MessageParser.parseQuietly(object);
				ToastDialogs.showUpdateProgressDialog(host.context,
						"exp_action_id_reply_praise", object2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		host.isExpanded = false;
	}

	@Override
	public final void onFailure(Object object) {
		host.isExpanded = false;
		if (object == null)
			return;
		// A failure must carry a ScoredLabel. A score of -1 lowers the count but keeps the praised
		// flag, while any other score also clears the flag.
		final ScoredLabel label = (ScoredLabel) object;
		if (label.score == -1) {
			host.replyMsg.setPraiseCount(host.replyMsg.getPraiseCount() - 1);
			MessageItemHolder.refreshPraise(host, host.replyMsg.getPraiseCount(), true,
					true);
		} else {
			host.replyMsg.setPraised(false);
			host.replyMsg.setPraiseCount(host.replyMsg.getPraiseCount() - 1);
			MessageItemHolder.refreshPraise(host, host.replyMsg.getPraiseCount(), true,
					true);
			// Scores 5 and 6 go to the channel and topic deletion handlers and skip the toast.
			// Every other score shows label.label.
			if (label.score == 5) {
				MessageItemHolder.onChannelDeleted(host);
				return;
			}
			if (label.score == 6) {
				MessageItemHolder.onTopicDeleted(host);
				return;
			}
		}
		ToastDialogs.showToast(host.context, label.label);
	}
}
