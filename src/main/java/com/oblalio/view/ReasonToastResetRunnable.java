package com.oblalio.view;

import android.view.View;

/**
 * Two seconds after an empty-reason warning: the warning may show again and the delete button
 * takes clicks again.
 */
final class ReasonToastResetRunnable implements Runnable {
	final TopicManagerMenu menu;
	private final View view;

	ReasonToastResetRunnable(TopicManagerMenu menu, View view) {
		this.menu = menu;
		this.view = view;
	}

	@Override
	public final void run() {
		// Both are reset together; until then the warning is suppressed and the view takes no
		// clicks.
		menu.emptyWarned = false;
		view.setClickable(true);
	}
}
