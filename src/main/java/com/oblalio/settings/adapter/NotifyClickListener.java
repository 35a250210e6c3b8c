/*
 * Opens the notification screen through SettingsNavigator from the panel's notify row, with no
 * login check.
 */
package com.oblalio.settings.adapter;

import android.view.View;

import com.oblalio.settings.floatdialog.SettingsNavigator;

final class NotifyClickListener implements View.OnClickListener
{
	final UserInfoViewHolder holder;

	NotifyClickListener(UserInfoViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view)
	{
		SettingsNavigator.openNotify(holder.activity);
	}
}
