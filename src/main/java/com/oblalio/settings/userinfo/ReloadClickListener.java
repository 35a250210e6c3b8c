/*
 * Forwards a click to the activity's exitToHome, as RefreshClickListener also does.
 */
package com.oblalio.settings.userinfo;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
		final UpUserActivity activity;

		ReloadClickListener(final UpUserActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(final View v) {
			activity.exitToHome();
		}
	}
