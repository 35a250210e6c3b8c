/*
 * Forwards a click to the activity's exitToHome, as ReloadClickListener also does.
 */
package com.oblalio.settings.userinfo;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
		final UpUserActivity activity;

		RefreshClickListener(final UpUserActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(final View v) {
			activity.exitToHome();
		}
	}
