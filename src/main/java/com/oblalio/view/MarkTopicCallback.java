/*
 * On success, sets the row to state 2, sets the topic's sticky state to 1 and swaps the row's
 * text; a failure sets the row to state 3 and shows a server-error toast.
 */
package com.oblalio.view;

import android.view.View;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;

/**
 * Result of pinning a topic: the row flips to "pinned".
 */
final class MarkTopicCallback implements ResultCallback {
	final TopicManagerMenu menu;
	private final View view;

	MarkTopicCallback(TopicManagerMenu menu, View view) {
		this.menu = menu;
		this.view = view;
	}

	@Override
	public final void onSuccess(Object msg) {
		menu.setItemState(2, view, true);
		// Updating the model keeps later reads of the local topic in step with the pin.
		menu.topic.setStickyState(1);
		menu.replaceManagerItem(view, R.string.add_to_digest, R.string.has_stickyize);
	}

	@Override
	public final void onFailure(Object msg) {
		menu.setItemState(3, view, false);
		ToastDialogs.showToast(menu.context, menu.context.getString(R.string.comm_error_server));
	}
}
