/*
 * Forwards a click to the activity's goToEdit, the same call ModifyClickListener makes.
 */
package com.oblalio.settings.userinfo;

import android.view.View;

final class ModifyAvatarClickListener implements View.OnClickListener {

		final UpUserActivity activity;

		ModifyAvatarClickListener(final UpUserActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(final View v) {
			activity.goToEdit();
		}
	}
