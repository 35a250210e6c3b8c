package com.oblalio.view;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.ErrorCodes;
import com.oblalio.comm.util.ScoredLabel;

import org.json.JSONObject;

/**
 * Result of an essence reward: the reply's content.result code (REWARD_OK when absent) goes to the
 * menu; a failure shows the server's text, or the timeout toast without one.
 */
final class RewardCallback implements ResultCallback {
	final TopicManagerMenu menu;

	RewardCallback(TopicManagerMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onSuccess(Object msg) {
		// Kept when the reply has no content.result or is not JSON; a parse error is only logged.
		String code = ErrorCodes.REWARD_OK;
		try {
			JSONObject content = new JSONObject(String.valueOf(msg)).optJSONObject("content");
			if (content != null && content.has("result")) {
				code = content.optString("result");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		menu.onRewardResult(code);
	}

	@Override
	public final void onFailure(Object msg) {
		if (msg instanceof ScoredLabel && ((ScoredLabel) msg).label != null && ((ScoredLabel) msg).label.length() > 0) {
			ToastDialogs.showToast(menu.context.getApplicationContext(), ((ScoredLabel) msg).label);
		} else {
			// A failure without a non-empty label is passed on as a null code.
			menu.onRewardResult(null);
		}
	}
}
