/*
 * Result handler for a praise request on a ReplyHeaderView. Success saves the message through the
 * header's loader and clears the pending flag that ReplyPraiseClickListener checks. It then parses
 * non-empty string data as JSON and shows a progress dialog with it. Failure also clears the flag
 * and, depending on the ScoredLabel's score, rolls the count back, resets the praise state or
 * routes to the activity's error handling.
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

final class ReplyHeaderPraiseCallback implements ResultCallback {

	final ReplyHeaderView owner;

	/**
	 * <p>
	 * Constructor for ReplyHeaderPraiseCallback.
	 * </p>
	 * 
	 * @param replyHeaderView a {@link com.oblalio.message.reply.view.ReplyHeaderView} object.
	 */
	ReplyHeaderPraiseCallback (final ReplyHeaderView replyHeaderView) {
		owner = replyHeaderView;
	}

	/** {@inheritDoc} */
	@Override
	public final void onSuccess (final Object data) {

		owner.replyLoader.saveMessage(
			owner.context,
			MessageParser.toMessageInfo(owner.context, owner.message, false),
			ReplyActivity.getPageType());

		owner.pending = false;

		// Saving and the flag reset happen before parsing, so malformed JSON only prints a stack
		// trace.
		try {
			if (null != data && !TextUtils.isEmpty((String) data)) {
				final JSONObject tagJsonObj = new JSONObject((String) data);
				MessageParser.parseQuietly(data);
				ToastDialogs.showUpdateProgressDialog(owner.context,
					"exp_action_id_main_praise", tagJsonObj);
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void onFailure (final Object data) {

		owner.pending = false;

		if (null != data) {
			final ScoredLabel scoredLabel = (ScoredLabel) data;
			if (scoredLabel.score == -1d) {
				owner.message.setPraiseCount(owner.message.getPraiseCount()-1);
				owner.updatePraiseWithAnimation(owner.message.getPraiseCount(), owner.message.isPraised());
			} else {
				owner.updatePraiseState(false);
				if (scoredLabel.score == 5d || scoredLabel.score == 6d) {
					// The score becomes text with a decimal, so 5d gives "5.0"; returning here
					// skips the toast.
					owner.activity.handleErrorCode("" + scoredLabel.score);
					return;
				}
			}

			ToastDialogs.showToast(owner.context, scoredLabel.label);
		}

	}

}
