/*
 * Opens the collection screen from the user panel, but only when LoginActivity.checkLogin passes
 * for the holder's activity; otherwise the click has no effect here.
 */
package com.oblalio.settings.adapter;

import android.view.View;

import com.oblalio.aini.LoginActivity;
import com.oblalio.settings.floatdialog.SettingsNavigator;

final class GameVideoCollectionClickListener implements View.OnClickListener {
	final UserInfoViewHolder holder;

	GameVideoCollectionClickListener(UserInfoViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		if (LoginActivity.checkLogin(holder.activity, 0)) {
			SettingsNavigator.openCollection(holder.activity);
		}
	}
}
