/*
 * Clicking closes the withdrawal screen and touches neither the balance nor the fields.
 */
package com.oblalio.pay;

import android.view.View;

final class WithdrawalsBackClickListener implements View.OnClickListener {

	final WithdrawalsPayActivity activity;

	WithdrawalsBackClickListener(WithdrawalsPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
