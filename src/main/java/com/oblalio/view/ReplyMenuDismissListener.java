package com.oblalio.view;

import android.content.DialogInterface;

/**
 * Closing the reply menu also closes a reward or reason dialog opened from it.
 */
final class ReplyMenuDismissListener implements DialogInterface.OnCancelListener {
	final TopicManagerMenu menu;

	ReplyMenuDismissListener(TopicManagerMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Called only when the menu is cancelled, not on a plain dismiss().
		menu.closeSecondaryDialog();
	}
}
