package com.oblalio.view;

import com.oblalio.comm.callback.ResultCallback;

/**
 * Result of a manager delete: on success the content is removed locally; a failure toasts.
 */
final class DeleteResultCallback implements ResultCallback {
	final TopicManagerMenu menu;

	DeleteResultCallback(TopicManagerMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onSuccess(Object msg) {
		menu.removeDeleted();
	}

	@Override
	public final void onFailure(Object msg) {
		// The server message is passed on; onDeleteResult decides what to show.
		menu.onDeleteResult(msg);
	}
}
