/*
 * The screen reads its target ids, wires its views to small listener classes that share this
 * activity's package-private fields, shows the cached offer and then asks the server for a fresh
 * one. Picking an amount either labels the pay button or, for the typed amount (id "0"), swaps the
 * amount row for an input view whose value is checked before use. commitReward starts the paying
 * step by showing a loading dialog and asking for an order id. RewardHelper.isDialogShowing is
 * true from onCreate until onDestroy.
 */
package com.oblalio.reward;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.reward.adapter.RewardAdapter;
import com.oblalio.reward.model.RewardInfo;
import com.oblalio.reward.model.RewardModule;
import com.oblalio.reward.util.RewardHelper;
import com.oblalio.reward.util.RewardRequest;
import com.oblalio.view.InputMethodLinearLayout;
import com.oblalio.view.LoadingDialog;
import com.oblalio.view.ToastDialogs;
import com.oblalio.view.WemeTipsDialog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏页面: tips a topic (extra "groupId", the channel) or a reply (extra "itemId") with coins.
 * The balance is checked before an order is asked for, and the tip is committed with that order.
 */
public class RewardActivity extends BaseActivity implements RewardSelectListener {

	TextView titleText, surplusGoldText, editTitleText;
	RecyclerView recyclerView;
	Button sureBtn, editBtn;
	EditText customEdit;
	LinearLayout editView, successView, selectView;
	InputMethodLinearLayout totalLayout;

	RewardAdapter adapter;
	/**
	 * The adapter is given this same list, so showRewardInfo refills it in place rather than
	 * replacing it.
	 */
	List rewardList = new ArrayList();
	RewardModule selectedReward;
	String groupId = "", itemId = "";
	/**
	 * The balance text of the last offer shown; it stays null until a cached or fresh offer has
	 * been read.
	 */
	String surplusGold;
	/**
	 * The typed amount after parsing; it becomes 0 when the input is rejected.
	 */
	int coinCount = 0;
	boolean autoDismiss = true;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_activity);
		// Reset in onDestroy, so the flag covers this activity's whole lifetime.
		RewardHelper.isDialogShowing = true;
		if (getIntent() != null) {
			// An absent or empty extra becomes "", so later code never holds null ids.
			groupId = TextUtils.isEmpty(getIntent().getStringExtra("groupId")) ? "" : getIntent().getStringExtra("groupId");
			itemId = TextUtils.isEmpty(getIntent().getStringExtra("itemId")) ? "" : getIntent().getStringExtra("itemId");
		}

		totalLayout = (InputMethodLinearLayout) findViewById(R.id.reward_total_linear);
		selectView = (LinearLayout) findViewById(R.id.reward_view_lieanr);
		editView = (LinearLayout) findViewById(R.id.reward_edit_view_lieanr);
		successView = (LinearLayout) findViewById(R.id.reward_success_view_lieanr);
		titleText = (TextView) findViewById(R.id.reward_title_tv);
		surplusGoldText = (TextView) findViewById(R.id.reward_surplus_gold_tv);
		editTitleText = (TextView) findViewById(R.id.reward_edit_title_tv);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		// The amounts scroll in one horizontal row.
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		sureBtn = (Button) findViewById(R.id.reward_sure_btn);
		editBtn = (Button) findViewById(R.id.reward_edit_btn);
		customEdit = (EditText) findViewById(R.id.reward_edit_custom_edit);

		totalLayout.setOnClickListener(new DismissClickListener(this));
		findViewById(R.id.reward_success_title_close_img).setOnClickListener(new CloseClickListener(this));
		findViewById(R.id.reward_title_close_img).setOnClickListener(new RefreshClickListener(this));
		((ImageView) findViewById(R.id.reward_edit_title_close_img)).setOnClickListener(new RefreshClickListener(this));
		findViewById(R.id.reward_success_sure_btn).setOnClickListener(new FinishClickListener(this));
		editBtn.setOnClickListener(new ConfirmClickListener(this));
		sureBtn.setOnClickListener(new PayClickListener(this));
		customEdit.addTextChangedListener(new AmountTextWatcher(this));
		customEdit.setOnEditorActionListener(new AmountEditorActionListener(this));
		customEdit.setOnKeyListener(new BackKeyListener(this));
		totalLayout.setKeyboardStateListener(new KeyboardVisibilityListener(this));

		// The cached offer shows at once; the server's replaces it.
		showRewardInfo(null);
		// RewardRequest stores the key of this offer when the answer arrives, and the order and
		// commit requests send that key. Until then, those requests carry whatever key an earlier
		// offer left, or an empty one.
		RewardRequest.requestRewardInfo(mActivity, "", new RewardInfoCallback(this));
	}

	@Override
	protected void onDestroy() {
		RewardHelper.isDialogShowing = false;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		autoDismiss = false;
		handleBack();
	}

	/**
	 * With null, the offer is read from the cache file that RewardRequest writes. A missing or
	 * unparseable cache leaves the screen as it was.
	 */
	final void showRewardInfo(RewardInfo rewardInfo) {
		RewardInfo info = rewardInfo;
		if (info == null) {
			String cached = FileUtils2.readCacheFile(mActivity, "reward_key_data_info");
			if (!TextUtils.isEmpty(cached)) {
				try {
					info = RewardHelper.parseRewardInfo(new JSONObject(cached));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (info == null) {
			return;
		}
		surplusGold = info.getSurplusGold();
		surplusGoldText.setText(surplusGold);
		// When an offer has no list, the old amounts stay on screen while the balance is still
		// updated.
		if (info.getRewardList() != null) {
			rewardList.clear();
			rewardList.addAll(info.getRewardList());
			// The adapter is built on the first offer and reused afterwards; because it holds
			// rewardList, notifyDataSetChanged is enough to show the new amounts.
			if (adapter == null) {
				adapter = new RewardAdapter(mActivity, rewardList, this);
				recyclerView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRewardChanged(RewardModule rewardModule) {
		// Amounts without status 1 are ignored here, even though the adapter forwards their clicks
		// too.
		if (rewardModule != null && rewardModule.getStatus() == 1) {
			selectedReward = rewardModule;
			// For id "0", a coin value already typed is put back into the field, but an empty
			// value or "0" is not.
			if ("0".equals(rewardModule.getId())) {
				editTitleText.setText(R.string.reward_edit_title);
				if (!TextUtils.isEmpty(rewardModule.getCoin()) && !"0".equals(rewardModule.getCoin())) {
					customEdit.setText(rewardModule.getCoin());
				}
				autoDismiss = true;
				editView.setVisibility(View.VISIBLE);
				selectView.setVisibility(View.GONE);
				customEdit.postDelayed(new ShowEditKeyboardTask(this), 300L);
			} else {
				// The label joins the pay text, the coin count and the coin unit, for example the
				// pay text, then "50", then the unit.
				sureBtn.setText(getString(R.string.reward_sure_btn) + rewardModule.getCoin() + getString(R.string.gudacoin_tv));
			}
		}
	}

	/** The balance was checked: an order id is asked for, and RewardCommitCallback commits. */
	final void commitReward() {
		// Each commit builds a new dialog, and hideLoading releases only the latest one.
		loadingDialog = new LoadingDialog(mActivity, (byte) 0);
		loadingDialog.show(getString(R.string.reward_loading));
		RewardRequest.requestOrderId(mActivity, new RewardCommitCallback(this));
	}

	final void onCommitFailed() {
		hideLoading();
		// Type 0 always gives the general failure message.
		showCommitError(0);
	}

	final void showCommitError(int type) {
		// No message is shown without a network connection. Type 3, which RewardRequest reports
		// when the balance is short, gets its own message; any other type gets the general one.
		if (RequestUtils.checkNetwork(mActivity)) {
			if (type == 3) {
				ToastDialogs.showToast(mActivity, getString(R.string.reward_commit_no_coin));
			} else {
				ToastDialogs.showToast(mActivity, getString(R.string.reward_coin_fail));
			}
		}
	}

	final void showNoCoinDialog() {
		// The dialog's confirm button carries the recharge text, and its answer goes to
		// PayResultListener.
		WemeTipsDialog dialog = new WemeTipsDialog(mActivity, getString(R.string.reward_no_coin), new PayResultListener(this), (short) 0);
		dialog.setConfirmText(getString(R.string.show_rechange_coin_btn));
		dialog.setCancelText(getString(R.string.set_btn_cancelbtn_text));
		dialog.show();
	}

	final void showRewardSuccess() {
		// The success view takes the place of both the amount row and the input view.
		editView.setVisibility(View.GONE);
		selectView.setVisibility(View.GONE);
		successView.setVisibility(View.VISIBLE);
	}

	final void hideLoading() {
		// Does nothing before the first commit, because no dialog exists yet.
		if (loadingDialog != null) {
			loadingDialog.release();
		}
	}

	final void showSelectMode() {
		editView.setVisibility(View.GONE);
		selectView.setVisibility(View.VISIBLE);
		titleText.setText(R.string.reward_title_tx);
	}

	/** The typed amount becomes the chosen one once the keyboard has gone (ApplyCoinRunnable). */
	final void submitEditAmount() {
		String input = customEdit.getText().toString();
		// Input of ten or more characters is rejected before parsing, so parseInt never meets more
		// than nine characters; nine digits stay below the int limit of 2,147,483,647. For
		// example, "1234567890" gives 0 and shows the hint toast.
		coinCount = CommonUtils.isNumeric(input) && input.length() < 10 ? Integer.parseInt(input) : 0;
		// selectedReward is set only by onRewardChanged, so typing without a chosen amount shows
		// the hint.
		if (coinCount > 0 && selectedReward != null) {
			CommonUtils.hideSoftInput(mActivity, customEdit);
			// The field is rewritten in normalised form, so "007" becomes "7".
			customEdit.setText(String.valueOf(coinCount));
			// The amount is applied 300 ms after the keyboard is asked to hide.
			customEdit.postDelayed(new ApplyCoinRunnable(this), 300L);
		} else {
			ToastDialogs.showIconToast(getApplicationContext(), Toast.LENGTH_SHORT, getString(R.string.reward_edit_show));
		}
	}

	final void updateEditButton(boolean hasInput) {
		String input = customEdit.getText().toString();
		// Uses the same rules as submitEditAmount. Because && stops at the first false test,
		// parseInt runs only on numeric input shorter than ten characters; "0" stays grey.
		boolean valid = hasInput && CommonUtils.isNumeric(input) && input.length() < 10 && Integer.parseInt(input) > 0;
		editBtn.setBackgroundResource(valid ? R.drawable.weme_pay_item_select_bg : R.drawable.reward_edit_bg);
		editBtn.setTextColor(getResources().getColor(valid ? R.color.white : R.color.color_aaaaaa));
	}

	final void onKeyboardHidden() {
		customEdit.clearFocus();
	}

	/** From the typed amount back to the choice; from the choice the page closes. */
	final void handleBack() {
		// The visibility of the input view decides whether back means leaving the typed amount or
		// leaving the screen.
		if (editView.getVisibility() == View.VISIBLE) {
			CommonUtils.hideSoftInput(mActivity, customEdit);
			showSelectMode();
		} else {
			closePage();
		}
	}

	final void closePage() {
		// The keyboard is hidden before finishing, whichever view is showing.
		CommonUtils.hideSoftInput(mActivity, customEdit);
		finish();
	}
}
