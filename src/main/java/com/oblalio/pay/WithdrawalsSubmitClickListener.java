/*
 * Runs on each click of the submit control and does nothing when the activity's check rejects the
 * fields.
 */
package com.oblalio.pay;

import android.view.View;

/**
 * Submits the form once validateInput accepts it.
 */
final class WithdrawalsSubmitClickListener implements View.OnClickListener {

	final WithdrawalsPayActivity activity;

	WithdrawalsSubmitClickListener(WithdrawalsPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// All three fields are trimmed first, so the same space-free strings are both checked by
		// validateInput and sent by submitWithdrawal.
		String money = activity.moneyEdit.getText().toString().trim();
		String name = activity.nameEdit.getText().toString().trim();
		String apply = activity.applyEdit.getText().toString().trim();
		if (activity.validateInput(money, name, apply)) {
			WithdrawalsPayActivity.submitWithdrawal(activity, money, name, apply);
		}
	}
}
