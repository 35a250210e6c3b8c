/*
 * Receives the server's answer to an uncollect request and clears the menu's in-progress flag.
 */
package com.oblalio.view;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;

/**
 * Result of uncollecting a reply; a failure restores the collected state.
 */
final class UncollectCallback implements ResultCallback {
	final TopicManagerMenu menu;

	UncollectCallback(TopicManagerMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onSuccess(Object msg) {
		menu.collecting = false;
	}

	@Override
	public final void onFailure(Object msg) {
		menu.collecting = false;
		// Puts the collected state back, since the request did not go through.
		menu.setCollectedState(true);
		ToastDialogs.showToast(menu.context, menu.context.getString(R.string.comm_error_server));
	}
}
