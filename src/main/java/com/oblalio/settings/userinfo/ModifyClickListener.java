/*
 * Forwards a click to the activity's goToEdit, the same call ModifyAvatarClickListener makes.
 */
package com.oblalio.settings.userinfo;

import android.view.View;

final class ModifyClickListener implements View.OnClickListener {

		final UpUserActivity activity;

		ModifyClickListener(final UpUserActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(final View v) {
			activity.goToEdit();
		}
	}
