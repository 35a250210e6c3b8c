/*
 * Forwards a click to the activity's shareUser, using the activity reference passed at
 * construction.
 */
package com.oblalio.settings.userinfo;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {

		final UpUserActivity activity;

		ActionClickListener(final UpUserActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(final View v) {
			activity.shareUser();
		}
	}
