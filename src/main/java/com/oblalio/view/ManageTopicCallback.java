/*
 * Forwards a successful lock or sink to the menu along with its type and row view; a failure
 * resets the row and shows a server-error toast.
 */
package com.oblalio.view;

import android.view.View;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;

/**
 * Result of locking (type 1) or sinking (type 2) a topic.
 */
final class ManageTopicCallback implements ResultCallback {
	final TopicManagerMenu menu;
	private final int type;
	private final View view;

	ManageTopicCallback(TopicManagerMenu menu, int type, View view) {
		this.menu = menu;
		this.type = type;
		this.view = view;
	}

	@Override
	public final void onSuccess(Object msg) {
		menu.onManageSuccess(type, view);
	}

	@Override
	public final void onFailure(Object msg) {
		// On failure the row is set to state 3 with false, the same handling MarkTopicCallback
		// uses.
		menu.setItemState(3, view, false);
		ToastDialogs.showToast(menu.context, menu.context.getString(R.string.comm_error_server));
	}
}
