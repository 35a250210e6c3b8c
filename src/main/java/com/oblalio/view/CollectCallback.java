package com.oblalio.view;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;

/**
 * Result of collecting a reply; a failure undoes the collected state shown at once.
 */
final class CollectCallback implements ResultCallback {
	final TopicManagerMenu menu;

	CollectCallback(TopicManagerMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onSuccess(Object msg) {
		// Cleared on either result, so another collect can be sent.
		menu.collecting = false;
	}

	@Override
	public final void onFailure(Object msg) {
		menu.collecting = false;
		// Reverts the state shown before the request was sent.
		menu.setCollectedState(false);
		ToastDialogs.showToast(menu.context, menu.context.getString(R.string.collect_strategy_fail));
	}
}
