package com.oblalio.settings.userinfo;

import android.view.View;

/**
 * Puts a shortcut to this page on the home screen.
 */
final class ShortcutClickListener implements View.OnClickListener {
		final UpUserActivity activity;

		ShortcutClickListener(final UpUserActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(final View v) {
			// All the work is in UpUserActivity.addShortcut; this listener only keeps the
			// activity.
			UpUserActivity.addShortcut(activity);
		}
	}
