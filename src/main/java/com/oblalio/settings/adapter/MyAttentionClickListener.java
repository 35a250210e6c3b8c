/*
 * Starts MyAttentionAndLabelActivity from the panel's follow row, only after
 * LoginActivity.checkLogin passes; UserInfoViewHolder hides that row when building its view.
 */
package com.oblalio.settings.adapter;

import android.view.View;

import com.oblalio.aini.LoginActivity;
import com.oblalio.settings.MyAttentionAndLabelActivity;

final class MyAttentionClickListener implements View.OnClickListener {
	final UserInfoViewHolder holder;

	MyAttentionClickListener(UserInfoViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		if (LoginActivity.checkLogin(holder.activity, 0)) {
			MyAttentionAndLabelActivity.start(holder.activity);
		}
	}
}
