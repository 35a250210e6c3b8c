/*
 * Lets the user request a withdrawal of up to a balance passed in the intent extra "gudaMoney".
 * The amount, name and account fields share one text watcher, and updateSubmitButton colours the
 * submit button as active only when all three are filled. validateInput checks a submission;
 * submitWithdrawal then shows a loading dialog and runs the reward request with a callback that
 * holds the entered values, and dismissLoadingDialog closes that dialog. On destroy, the current
 * balance is posted on the EventBus as a type 4 reward event.
 */
package com.oblalio.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalio.comm.BaseActivity;
import com.oblalio.group.dd.R;
import com.oblalio.reward.event.RewardEvent;
import com.oblalio.reward.util.RewardRequest;
import com.oblalio.view.LoadingDialog;
import com.oblalio.view.ToastDialogs;

import de.greenrobot.event.EventBus;

/**
 * @ClassName: WithdrawalsPayActivity
 * @Description: 提现界面
 * @see {@link BaseActivity}
 */
public class WithdrawalsPayActivity extends BaseActivity {

	/** 返回按钮 */
	private View backButton;
	/** title文本 */
	private TextView titleView;
	/** title右侧布局 */
	private View optionsLayout;
	/** title右侧文本 */
	private TextView optionsText;
	/** 可提现金额文本 */
	private TextView moneyText;
	/**
	 * Amount to withdraw; validateInput parses it as a whole number.
	 */
	EditText moneyEdit;
	EditText nameEdit;
	EditText applyEdit;
	Button submitButton;

	/**
	 * Withdrawable amount from the intent, 0 if absent; it caps the amount in validateInput and is
	 * sent out in onDestroy.
	 */
	int balance = 0;

	/** 加载提示框 **/
	LoadingDialog loadingDialog;

	/**
	 * One watcher instance is added to all three fields.
	 */
	TextWatcher textWatcher = new WithdrawalsTextWatcher(this);

	// *********************************************************//

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.withdrawalspay_activity);

		/** 初始化 */
		backButton = findViewById(R.id.title_back_iv);
		titleView = (TextView) findViewById(R.id.title_title_tv);
		optionsLayout = findViewById(R.id.title_options_fl);
		optionsText = (TextView) findViewById(R.id.title_options_tv);

		moneyText = (TextView) findViewById(R.id.withdrawals_money_tv);
		moneyEdit = (EditText) findViewById(R.id.withdrawals_money_edit);
		nameEdit = (EditText) findViewById(R.id.withdrawals_name_edit);
		applyEdit = (EditText) findViewById(R.id.withdrawals_appliy_edit);
		submitButton = (Button) findViewById(R.id.withdrawals_sure_btn);

		titleView.setText(R.string.withdrawals_title);
		optionsText.setText(R.string.withdrawals_pay_all);

		moneyEdit.addTextChangedListener(textWatcher);
		nameEdit.addTextChangedListener(textWatcher);
		applyEdit.addTextChangedListener(textWatcher);

		// Read before updateMoneyText so the label shows the passed balance.
		balance = getIntent().getIntExtra("gudaMoney", 0);
		updateMoneyText();

		backButton.setOnClickListener(new WithdrawalsBackClickListener(this));
		optionsLayout.setOnClickListener(new WithdrawalsAllClickListener(this));
		submitButton.setOnClickListener(new WithdrawalsSubmitClickListener(this));

	}

	static void submitWithdrawal(WithdrawalsPayActivity activity, String money, String name, String apply) {
		// A new dialog is made on each call and kept in loadingDialog so dismissLoadingDialog can
		// close it; the callback receives the three entered values.
		activity.loadingDialog = new LoadingDialog(activity.mActivity);
		activity.loadingDialog.show(activity.mActivity.getResources().getString(R.string.commit_loading));
		RewardRequest.execute(activity.mActivity, new WithdrawalsSubmitCallback(activity, money, name, apply));
	}

	// *********************************************************//

	/**
	 * 表单检测
	 * @return Boolean
	 */
	public final boolean validateInput(String money,String name,String apply) {
		
		// Checks in order that amount, name and account are filled, then that the amount is
		// nonzero and not above balance; the first failing check shows its toast and returns
		// false. Example: with balance 50, an amount of "80" passes the empty checks, parses to
		// 80, is above 50 and fails.
		if (TextUtils.isEmpty(money)) {
			ToastDialogs.showIconToast(mActivity.getApplicationContext(), 0, getResources().getString(R.string.withdrawals_money_edit_empty));
			return false;
		} else if (TextUtils.isEmpty(name)) {
			ToastDialogs.showIconToast(mActivity.getApplicationContext(), 0, getResources().getString(R.string.withdrawals_name_edit_empty));
			return false;
		} else if (TextUtils.isEmpty(apply)) {
			ToastDialogs.showIconToast(mActivity.getApplicationContext(), 0, getResources().getString(R.string.withdrawals_appliy_edit_empty));
			return false;
		} else if (!TextUtils.isEmpty(money)) {
			
			int i = Integer.parseInt(money);
			if (i == 0) {
				ToastDialogs.showIconToast(mActivity.getApplicationContext(), 0, getResources().getString(R.string.withdrawals_money_edit_size));
				return false;
			}
			if (i > balance) {
				ToastDialogs.showIconToast(mActivity.getApplicationContext(), 0, getResources().getString(R.string.withdrawals_money_edit_greate));
				return false;
			}
		}

		return true;
	}

	static void updateSubmitButton(WithdrawalsPayActivity activity) {
		String money = activity.moneyEdit.getText().toString();
		String name = activity.nameEdit.getText().toString();
		String apply = activity.applyEdit.getText().toString();
		// Only the button's look changes here; its click listener stays set either way, so
		// validateInput still guards submission.
		if (!TextUtils.isEmpty(money) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(apply)) {
			activity.submitButton.setTextColor(activity.getResources().getColor(R.color.white));
			activity.submitButton.setBackgroundResource(R.drawable.selector_shape_btn_green_main_theme);
		} else {
			activity.submitButton.setTextColor(activity.getResources().getColor(R.color.color_999999));
			activity.submitButton.setBackgroundResource(R.drawable.shape_f1f1f1_corner_bg);
		}
	}

	static void dismissLoadingDialog(WithdrawalsPayActivity activity) {
		// Null until submitWithdrawal first runs, hence the check.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Runs whenever the screen is destroyed, submitted or not, and sends the balance as text.
		RewardEvent createEvent = new RewardEvent();
		createEvent.setType(4);
		createEvent.setValue(balance + "");
		EventBus.getDefault().post(createEvent);
		super.onDestroy();
	}

	// *********************************************************//

	/**
	 * 刷新可提现余额
	 */
	final void updateMoneyText() {
		// Fills the balance into the withdrawable-amount format string.
		moneyText.setText(String.format(getResources().getString(R.string.withdrawals_money), balance));
	}
}
