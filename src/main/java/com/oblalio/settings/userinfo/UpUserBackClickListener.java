/*
 * Forwards a click to the activity's shareUser, the same call ShareClickListener makes.
 */
package com.oblalio.settings.userinfo;

import android.view.View;

final class UpUserBackClickListener implements View.OnClickListener {
		final UpUserActivity activity;

		UpUserBackClickListener(final UpUserActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(final View v) {
			activity.shareUser();
		}

	}
