/*
 * Receives the answer to an unpin request for one row of the manager menu.
 */
package com.oblalio.view;

import android.view.View;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;

/**
 * Result of unpinning a topic: the row flips back to "pin".
 */
final class UnmarkTopicCallback implements ResultCallback {
	final TopicManagerMenu menu;
	private final View view;

	UnmarkTopicCallback(TopicManagerMenu menu, View view) {
		this.menu = menu;
		this.view = view;
	}

	@Override
	public final void onSuccess(Object msg) {
		menu.setItemState(2, view, false);
		// Clears the topic's sticky state.
		menu.topic.setStickyState(0);
		// Relabels the row from the pinned text to the pin action, so a further tap pins again.
		menu.replaceManagerItem(view, R.string.has_stickyize, R.string.add_to_digest);
	}

	@Override
	public final void onFailure(Object msg) {
		menu.setItemState(3, view, false);
		ToastDialogs.showToast(menu.context, menu.context.getString(R.string.comm_error_server));
	}
}
