/*
 * Click handler for the user panel's setting row that opens DownGameSettingAcitivity from the
 * holder's activity, with no login check.
 */
package com.oblalio.settings.adapter;

import android.content.Intent;
import android.view.View;

import com.oblalio.settings.DownGameSettingAcitivity;

final class DownGameSettingClickListener implements View.OnClickListener
{
	final UserInfoViewHolder holder;

	DownGameSettingClickListener(UserInfoViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view)
	{
		holder.activity.startActivity(new Intent(holder.activity, DownGameSettingAcitivity.class));
	}
}
