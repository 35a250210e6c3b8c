/*
 * Clicking copies the activity's balance into the amount field and puts the cursor after the last
 * digit, so any further typing extends that number.
 */
package com.oblalio.pay;

import android.view.View;

/**
 * "Withdraw all": fills the amount with the whole balance.
 */
final class WithdrawalsAllClickListener implements View.OnClickListener {

	final WithdrawalsPayActivity activity;

	WithdrawalsAllClickListener(WithdrawalsPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.moneyEdit.setText(String.valueOf(activity.balance));
		activity.moneyEdit.setSelection(activity.moneyEdit.getText().length());
	}
}
