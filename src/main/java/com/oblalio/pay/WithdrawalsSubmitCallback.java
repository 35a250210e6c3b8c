package com.oblalio.pay;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.group.dd.R;
import com.oblalio.view.ToastDialogs;

/**
 * The server's answer to a withdrawal: only an accepted one takes the amount off the balance and
 * closes the form; a refused one leaves the balance and the form as they were.
 */
final class WithdrawalsSubmitCallback implements ResultCallback {

	final WithdrawalsPayActivity activity;
	final String money;
	final String name;
	final String apply;

	WithdrawalsSubmitCallback(WithdrawalsPayActivity activity, String money, String name, String apply) {
		this.activity = activity;
		this.money = money;
		this.name = name;
		this.apply = apply;
	}

	@Override
	public final void onSuccess(Object msg) {
		// The loading dialog is dismissed first on both paths, so it never outlives the answer.
		WithdrawalsPayActivity.dismissLoadingDialog(activity);
		// The local balance is lowered by the amount withdrawn without asking the server again,
		// e.g. 500 minus 200 leaves 300.
		activity.balance -= Integer.parseInt(money);
		activity.updateMoneyText();
		ToastDialogs.showToast(activity.getApplicationContext(), activity.getString(R.string.withdrawals_success));
		activity.finish();
	}

	@Override
	public final void onFailure(Object msg) {
		WithdrawalsPayActivity.dismissLoadingDialog(activity);
		// The form stays open, so the user can try again with the same input.
		ToastDialogs.showIconToast(activity.getApplicationContext(), 0, activity.getString(R.string.withdrawals_failed));
	}
}
