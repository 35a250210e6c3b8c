/*
 * Forwards a click to the activity's shareUser, as ActionClickListener and UpUserBackClickListener
 * also do.
 */
package com.oblalio.settings.userinfo;

import android.view.View;

	final class ShareClickListener implements View.OnClickListener {

		final UpUserActivity activity;

		ShareClickListener(final UpUserActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(final View v) {
			activity.shareUser();
		}
	}
