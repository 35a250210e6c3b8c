/*
 * Starts the payment flow through PayLauncher from the panel's coin row, but only when
 * LoginActivity.checkLogin passes for the holder's activity.
 */
package com.oblalio.settings.adapter;

import android.view.View;

import com.oblalio.aini.LoginActivity;
import com.oblalio.pay.launcher.PayLauncher;

final class PayClickListener implements View.OnClickListener {
	final UserInfoViewHolder holder;

	PayClickListener(UserInfoViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		if (LoginActivity.checkLogin(holder.activity, 0)) {
			PayLauncher.start(holder.activity);
		}
	}
}
