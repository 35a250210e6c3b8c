/*
 * Full-screen reward dialog with three views: a horizontal list of reward choices, an amount
 * editor and a success view. For type "normal" it shows cached reward info, refreshes it from the
 * server, and on the sure button fetches an order id and then commits the chosen coin amount. Type
 * "moeny_pay" opens straight into the editor and, on submit or close, posts a RewardModule through
 * EventBus. The autoDismiss flag ties keyboard visibility to handleBack, and inputAmount,
 * coinCount and confirmedCoins carry the typed amount between the text watcher, submitEditAmount,
 * handleBack and postPayEvent.
 */
package com.oblalio.reward;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.pay.launcher.PayLauncher;
import com.oblalio.pay.util.MoneyUtils;
import com.oblalio.reward.adapter.RewardAdapter;
import com.oblalio.reward.model.RewardInfo;
import com.oblalio.reward.model.RewardModule;
import com.oblalio.reward.util.RewardHelper;
import com.oblalio.reward.util.RewardRequest;
import com.oblalio.view.InputMethodLinearLayout;
import com.oblalio.view.KeyboardStateListener;
import com.oblalio.view.LoadingDialog;
import com.oblalio.view.ReplyActionCallback;
import com.oblalio.view.ToastDialogs;
import com.oblalio.view.WemeTipsDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 打赏Dialog
 */
public class RewardDialog extends Dialog {

	private Activity activity;
	private Window window ;
	private ImageView	titleCloseImg,successCloseImg,editCloseImg;
	private Button		sureBtn,successSureBtn,editBtn;
	private RecyclerView recyclerView;
	private TextView 	titleText,surplusGoldText,editTitleText;
	private EditText	customEdit;
	private LinearLayout editView,successView,rewardView,selectView;
	private InputMethodLinearLayout totalLayout;
	private String		rewardKey;
	
	/**
	 * Backing list shared with RewardAdapter; showRewardInfo refills it in place so the adapter
	 * keeps the same reference.
	 */
	private List 				rewardList = new ArrayList();
	private RewardAdapter 			adapter;
	private RewardModule 			selectedReward;
	/**
	 * amount is the preset or selected coin text, rewardType picks the "normal" or "moeny_pay"
	 * flow, and inputAmount holds the last typed text, normalised by submitEditAmount, so "007"
	 * becomes "7".
	 */
	private String 				amount = "",groupId="",itemId="",rewardType = "normal",inputAmount = "";
	/**
	 * Balance text passed to RewardHelper.hasEnoughGold before any commit.
	 */
	private String 				surplusGold;  // 余额
	/**
	 * coinCount follows the field on every parse; confirmedCoins keeps the last submitted amount
	 * so handleBack can restore the button text after leaving the editor.
	 */
	private int   				coinCount = 0,confirmedCoins=0;
	/**
	 * Becomes true when the keyboard shows, and the next keyboard-hidden event then runs
	 * handleBack once. Explicit close and back actions clear it first, so the keyboard hiding they
	 * cause does not start a second back step.
	 */
	private boolean				autoDismiss = true;
	private boolean				inProgress = false;
	private LoadingDialog 		loadingDialog;
	/**
	 * Written by setDialogState, 1 after construction, and returned by getDialogState.
	 */
	private int 				dialogState = 0;
	
	/**
	 * Values for setEditMode: payMode shows the amount editor, any other value the select view.
	 */
	private final int normalMode = 0;
	private final int 			payMode = 1;
	/**
	 * 打赏Dialog
	 * @param activity Activity
	 */
	public RewardDialog(final Activity activity,String groupId,String itemId,String type,String amount) {
		// The amount argument is used only by the "moeny_pay" branch; the "normal" flow takes its
		// amounts from the reward list.
		super(activity, R.style.MyDialogStyleBottom);
		this.activity = activity;
		this.groupId = groupId;
		this.itemId = itemId;
		this.rewardType = type;
		
		// Kept for setFullWindow, which rewrites its layout attributes at the end of construction.
		window = getWindow();		
		View view = LayoutInflater.from(this.activity).inflate(R.layout.reward_activity, null);
		setContentView(view);
		
		titleCloseImg = (ImageView) view.findViewById(R.id.reward_title_close_img);
		successCloseImg = (ImageView) view.findViewById(R.id.reward_success_title_close_img);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);  //集合显示view
		titleText = (TextView) view.findViewById(R.id.reward_title_tv);
		surplusGoldText = (TextView) view.findViewById(R.id.reward_surplus_gold_tv);
		successSureBtn = (Button) view.findViewById(R.id.reward_success_sure_btn);
		sureBtn = (Button) view.findViewById(R.id.reward_sure_btn);
		totalLayout = (InputMethodLinearLayout) view.findViewById(R.id.reward_total_linear);
		customEdit = (EditText) view.findViewById(R.id.reward_edit_custom_edit);
		editView = (LinearLayout) view.findViewById(R.id.reward_edit_view_lieanr);
		editTitleText = (TextView) view.findViewById(R.id.reward_edit_title_tv);
		editCloseImg = (ImageView) view.findViewById(R.id.reward_edit_title_close_img);
		editBtn = (Button) view.findViewById(R.id.reward_edit_btn);
		successView = (LinearLayout) view.findViewById(R.id.reward_success_view_lieanr);
		rewardView = (LinearLayout) view.findViewById(R.id.reward_view_lieanr);
		selectView = (LinearLayout) view.findViewById(R.id.reward_view_lieanr);
		
		// One shared clickListener handles the background, the close images, the sure, edit and
		// success buttons by switching on view id.
		totalLayout.setOnClickListener(clickListener);
		successCloseImg.setOnClickListener(clickListener);
		titleCloseImg.setOnClickListener(clickListener);
		sureBtn.setOnClickListener(clickListener);
		editCloseImg.setOnClickListener(clickListener);
		// Each change also refreshes inputAmount and coinCount through updateEditButton, and
		// postPayEvent later reads inputAmount.
		customEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.toString().length() > 0){
					updateEditButton(true);
				}else{
					updateEditButton(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		customEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A send on an empty field is consumed (true) so nothing is submitted; otherwise
				// false lets the editor continue its default handling.
				if(actionId == EditorInfo.IME_ACTION_SEND){
					if(TextUtils.isEmpty(customEdit.getText().toString()))
						return true;
					submitEditAmount();
				}
				return false;
			}
		});
		
		//输入法收起时返回
		totalLayout.setKeyboardStateListener(new KeyboardStateListener() {
			@Override
			public void onKeyboardStateChanged(boolean shown) {
				// When the keyboard hides in the editor, handleBack returns to the select view,
				// once per arming.
				if (shown) {
					autoDismiss = true;
				}else if (autoDismiss) {
					handleBack();
					autoDismiss = false;
				}
			}
		});
		
		editBtn.setOnClickListener(clickListener);
		successSureBtn.setOnClickListener(clickListener);
		
		if("normal".equals(rewardType)){
			showRewardInfo(null); //先显示本地化数据
			// Server data replaces the cached display when it arrives; a null result shows the
			// server error toast, and a failure shows it only while a network is connected.
			RewardRequest.requestRewardInfo(activity,"", new ResultCallback(){
				@Override
				public void onSuccess(Object data) {
					RewardInfo rewardInfo = (RewardInfo)data;
					if(rewardInfo !=null){
						showRewardInfo(rewardInfo);
					}else{
						ToastDialogs.showToast(activity,
								activity.getResources().getString(
										R.string.comm_error_server));
					}
				}

				@Override
				public void onFailure(Object data) {
					if(CommonUtils.isNetworkConnected(activity))
					ToastDialogs.showToast(activity,
							activity.getResources().getString(
									R.string.comm_error_server));
				}
			});
		}else if("moeny_pay".equals(rewardType)){
			editTitleText.setText(R.string.reward_edit_moeny_title);
			this.amount = amount;
			// A non-empty preset other than "0" goes into the field with the cursor at its end;
			// otherwise amount becomes "0", which postPayEvent falls back to if nothing is typed.
			if(!"0".equals(this.amount) && !TextUtils.isEmpty(amount)){
				customEdit.setText(this.amount);
				customEdit.setSelection(this.amount.length());
			}else{
				this.amount = "0";
			}
			setEditMode(payMode);
			//输入法显示
			customEdit.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Opens the keyboard on the amount field when this task runs, 400 ms after the
					// constructor posts it.
					CommonUtils.showSoftInput2(activity, customEdit);
				}
			}, 400);
		}
		setDialogState(1);
		setFullWindow();
	
	}
	
	/**
	 * 显示全屏
	 */
	void setFullWindow() {
		// MATCH_PARENT in both directions fills the screen; SOFT_INPUT_STATE_HIDDEN keeps the
		// keyboard closed as the window opens, and ADJUST_RESIZE resizes the window when the
		// keyboard appears.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		window.setAttributes(lp);
	}
	
	public void  setDialogState(int state){
		dialogState = state;
	}
	
	public int  getDialogState(){
		return dialogState;
	}
	
	/**
	 * 显示打赏信息
	 * @param rewardInfo 打赏信息
	 */
	private void showRewardInfo(RewardInfo rewardInfo){
		RewardInfo tempRewardInfo = null;
		// With null, the cached JSON stored as "reward_key_data_info" is parsed; an empty cache or
		// a parse error leaves tempRewardInfo null, and the display stays as it was.
		if(rewardInfo == null){
			String rewardInfoJson = FileUtils2.readCacheFile(activity, "reward_key_data_info");
			if(!TextUtils.isEmpty(rewardInfoJson)){
				try {
					tempRewardInfo = RewardHelper.parseRewardInfo(new JSONObject(rewardInfoJson));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else{
			tempRewardInfo = rewardInfo;
		}
		
		if(tempRewardInfo !=null){
			rewardKey = tempRewardInfo.getKey();  //密钥
			surplusGold = tempRewardInfo.getSurplusGold();  // 余额
			surplusGoldText.setText(surplusGold);
			
			// The list is cleared and refilled in place; the adapter is built on the first fill
			// and only notified on later fills.
			if(rewardList!=null && tempRewardInfo.getRewardList() !=null){
				rewardList.clear();
				rewardList.addAll(tempRewardInfo.getRewardList());
				// A new horizontal LinearLayoutManager is set on every fill.
				recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
				if(adapter == null){
					adapter = new RewardAdapter(activity,rewardList,selectListener);
					recyclerView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * 显示打赏错误
	 */
	private void showCommitError(int type) {
		if (RequestUtils.checkNetwork(activity)) {
			// Codes 0 and 1 share one toast, 3 gets the not-enough-coins toast, and any other code
			// shows nothing.
			if(type == 1 || type== 0){
				ToastDialogs.showToast(activity, activity.getResources().getString(R.string.reward_coin_fail));   //赠送金豆失败
			}else if(type == 3){
				ToastDialogs.showToast(activity, activity.getResources().getString(R.string.reward_commit_no_coin));    //您没有足够的金豆
			}
		}
	}
	
	/**
	 * 事件监听相关
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch ((view.getId())) {
			// The background layout and the success close image close the whole dialog; the title
			// and edit close images step back through handleBack.
			case R.id.reward_total_linear:
			case R.id.reward_success_title_close_img:  // 退出打赏大页面
				autoDismiss = false;
				closeDialog();
				break;
			case R.id.reward_title_close_img:  // 返回按钮
			case R.id.reward_edit_title_close_img:  //返回按钮
				autoDismiss = false;
				handleBack();
				break;
			// Calls dismiss directly, skipping closeDialog, so no keyboard hiding and no pay event
			// happen.
			case R.id.reward_success_sure_btn:
				dismiss();
				break;
			case R.id.reward_edit_btn:  //送打赏金豆
				submitEditAmount();
				break;
			case R.id.reward_sure_btn: //打赏
				// When the network check fails, the click ends without any message from this
				// method.
				if(CommUtils.checkNetworkAvailable(activity)){
					// Only a selected reward with a numeric coin value reaches the balance check.
					if (selectedReward !=null && CommonUtils.isNumeric(selectedReward.getCoin())) {
						//金额是否充足
						if(RewardHelper.hasEnoughGold(selectedReward.getCoin(), surplusGold)){
							// hideLoading releases this dialog on every path below: commit
							// success, commit failure, empty order id and order request failure.
							loadingDialog = new LoadingDialog(activity, (byte) 0);
							loadingDialog.show(activity.getResources().getString(R.string.reward_loading));
							// Step one fetches an order id; step two commits the selected coin
							// amount with it.
							RewardRequest.requestOrderId(activity,  new ResultCallback(){
								@Override
								public void onSuccess(Object data) {
									String outOrderId = (String)data;
									if(!TextUtils.isEmpty(outOrderId)){
										//确认打赏
										RewardRequest.commitReward(activity, selectedReward.getCoin(),groupId,itemId,outOrderId, new ResultCallback() {
											@Override
											public void onSuccess(Object data) {
												hideLoading();
												// After a successful commit only the success view
												// remains visible.
												editView.setVisibility(View.GONE);
												selectView.setVisibility(View.GONE);
												successView.setVisibility(View.VISIBLE);
												rewardView.setVisibility(View.GONE);
											}
											
											@Override
											public void onFailure(Object data) {
												hideLoading();
												if (RequestUtils.checkNetwork(activity)) {
													int errorCode = (Integer) data;
													showCommitError(errorCode);
												}
											}
										});	
									}else{
										hideLoading();
										if (RequestUtils.checkNetwork(activity)) {
											// An empty order id is reported as error code 0, the
											// same as a failed order request.
											showCommitError(0);
										}
									}
								}
								@Override
								public void onFailure(Object data) {
									hideLoading();
									if (RequestUtils.checkNetwork(activity)) {
										showCommitError(0);
									}
								}
							});
						}else{
							// With too small a balance, a tips dialog offers a recharge:
							// confirming launches PayLauncher.startRecharge and dismisses this
							// dialog, while cancelling leaves it open.
							WemeTipsDialog noCoindialog = new WemeTipsDialog(activity,activity.getResources().getString(R.string.reward_no_coin),new ReplyActionCallback(){
								@Override
								public void onConfirm() {
									PayLauncher.startRecharge(activity);
									RewardDialog.this.dismiss();
								}
								@Override
								public void onCancel() {
								}
							}, (short) 0);
							noCoindialog.setConfirmText(activity.getResources().getString(R.string.show_rechange_coin_btn));
							noCoindialog.setCancelText(activity.getResources().getString(R.string.set_btn_cancelbtn_text));
							if(!noCoindialog.isShowing()){
								noCoindialog.show();
							}
						}
					}else{
						ToastDialogs.showIconToast(activity.getApplicationContext(), Toast.LENGTH_SHORT, activity.getResources().getString(R.string.reward_select_no_show));
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 提交输入的打赏金豆
	 */
	void submitEditAmount(){
		// The round trip through int drops leading zeros: "050" gives coinCount 50 and inputAmount
		// "50".
		inputAmount = customEdit.getText().toString();
		if(!TextUtils.isEmpty(inputAmount)){
			coinCount=Integer.parseInt(inputAmount);
			inputAmount = coinCount +"";
		}else
			coinCount = 0;
		// Zero or empty input shows the reward_edit_show toast instead of submitting.
		if(coinCount > 0){
			if("normal".equals(rewardType)){
				// For "normal", the keyboard is hidden and confirmedCoins is recorded before the
				// delayed return to the select view.
				CommonUtils.hideSoftInput(activity, customEdit);
				confirmedCoins = coinCount;
				// Runs 300 ms after the hide request. selectedReward is the id "0" entry picked
				// before the editor opened, so for 50 its amount becomes "50" and the button reads
				// sure text + 50 + coin text.
				customEdit.postDelayed(new Runnable() {
					@Override
					public void run() {
						setEditMode(normalMode);
						selectedReward.setAmount(String.valueOf(confirmedCoins));
						sureBtn.setText(activity.getResources().getString(R.string.reward_sure_btn)+confirmedCoins + activity.getResources().getString(R.string.gudacoin_tv));
					}
				}, 300);
			}else if("moeny_pay".equals(rewardType)){
				// For "moeny_pay", the typed amount is posted as a RewardModule event and then the
				// dialog is dismissed.
				postPayEvent();
				dismiss();
			}
		}else{
			ToastDialogs.showIconToast(activity.getApplicationContext(), Toast.LENGTH_SHORT, activity.getResources().getString(R.string.reward_edit_show));
		}
	}

	/**
	 * 根据输入的金豆数更新按钮样式
	 */
	void updateEditButton(boolean hasInput){
		// Also refreshes inputAmount and coinCount. A positive value gives the selected background
		// with white text; "0" or empty text gives the grey style.
		if(hasInput){
			inputAmount = customEdit.getText().toString();
			if(!TextUtils.isEmpty(inputAmount))
				coinCount = Integer.parseInt(inputAmount);
			else
				coinCount = 0;
			if(coinCount > 0){
				editBtn.setBackgroundResource(R.drawable.weme_pay_item_select_bg);
				editBtn.setTextColor(activity.getResources().getColor(R.color.white));
			}else{
				editBtn.setBackgroundResource(R.drawable.reward_edit_bg);
				editBtn.setTextColor(activity.getResources().getColor(R.color.color_aaaaaa));
			}
		}else{
			editBtn.setBackgroundResource(R.drawable.reward_edit_bg);
			editBtn.setTextColor(activity.getResources().getColor(R.color.color_aaaaaa));
		}
	}

	/**
	 * 隐藏loadingDialog
	 */
	void hideLoading(){
		// Does nothing when no loading dialog has been created.
		if(loadingDialog !=null)
			loadingDialog.release();
	}
		
	/**
	 * 处理返回逻辑
	 */
	void  handleBack(){
		// Only "normal" has a select view to go back to; every other type, and "normal" outside
		// the editor, closes the dialog.
		if("normal".equals(rewardType)){
			//如果是编辑模式，则返回select模式，否则直接取消(dismiss)
			if(editView.getVisibility() == View.VISIBLE){
        		// Leaving the editor restores the button text from confirmedCoins: 0 gives the
        		// plain sure text, 50 gives sure text + 50 + coin text.
        		CommonUtils.hideSoftInput(activity, customEdit);
        		setEditMode(normalMode);
        		if(confirmedCoins == 0)
    				sureBtn.setText(activity.getResources().getString(R.string.reward_sure_btn));
        		else
        			sureBtn.setText(activity.getResources().getString(R.string.reward_sure_btn)+confirmedCoins + activity.getResources().getString(R.string.gudacoin_tv));
            }else{
            	closeDialog();
            }
		}else{
			closeDialog();
		}
	}
	
	void closeDialog(){
		// Hides the keyboard for the field and then in general, posts the pay event (acted on only
		// for "moeny_pay") and dismisses.
		CommonUtils.hideSoftInput(activity, customEdit);
		CommonUtils.hideSoftInput(activity);
		postPayEvent();
		dismiss();
	}
	
	@Override
	public void dismiss() {
		// Each dismissal path, closeDialog and the success button among them, clears
		// RewardHelper.isDialogShowing here.
		RewardHelper.isDialogShowing = false;
		super.dismiss();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears autoDismiss before handleBack so the keyboard hiding it causes does not run
		// handleBack again; the key still goes on to the Dialog's own handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			autoDismiss = false;
			handleBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 显示输入编辑框(如果是normal类型的普通打赏，输入打赏金额页和选择打赏页，样式不一样；如果是另一种类型，即pay类型，则只用显示一种样式的输入打赏金额的样式)
	 * @param mode
	 */
	void setEditMode(int mode){
		// payMode shows the editor and hides the select view; any other value reverses this and
		// resets the title text.
		if (mode == payMode) {
			editView.setVisibility(View.VISIBLE);
			selectView.setVisibility(View.GONE);
		} else {
			editView.setVisibility(View.GONE);
			selectView.setVisibility(View.VISIBLE);
			titleText.setText(R.string.reward_title_tx);
		}
	}
	
	/**
	 * 关闭dialog发送二次支付事件
	 */
	void postPayEvent(){
		// Only "moeny_pay" posts; with nothing typed, the preset amount is sent, or "0.00" when
		// amount is empty.
		if("moeny_pay".equals(rewardType)){
			if(TextUtils.isEmpty(inputAmount)){
				if(TextUtils.isEmpty(amount))
					inputAmount = "0.00";
				else
					inputAmount = amount;
			}
			RewardModule rewardModule = new RewardModule();
			// The pay amount comes from MoneyUtils.toPayAmount and the display text appends ".00",
			// so a typed "12" gives display "12.00" and amount "12".
			rewardModule.setPayAmount(MoneyUtils.toPayAmount(inputAmount));
			rewardModule.setDisplayAmount(inputAmount+".00");
			rewardModule.setAmount(inputAmount);
			rewardModule.setCount(3);
			// Posted on the default EventBus, to be read by whatever subscribes to RewardModule.
			EventBus.getDefault().post(rewardModule);
		}
	}
	
	/**
	 * 点击选择列表时回调
	 */
	RewardSelectListener selectListener = new RewardSelectListener(){
		@Override
		public void onRewardChanged(RewardModule rewardModule) {
			// Only entries with status 1 are accepted; null or other statuses are ignored.
			if (rewardModule!= null && rewardModule.getStatus() == 1) {
				selectedReward = rewardModule;
				// The id "0" entry opens the editor, filled with its coin text; empty coin text
				// sets amount to "0" and leaves the field as it is. Other entries only update the
				// sure button text.
				if ("0".equals(rewardModule.getId())) {
					editTitleText.setText(R.string.reward_edit_title);
					amount = rewardModule.getCoin();
					if("".equals(amount)){
						amount = "0";
					}else{
						customEdit.setText(amount);
					}
					// Armed so that hiding the keyboard returns to the select view.
					autoDismiss = true;
					setEditMode(payMode);
					CommonUtils.showSoftInput2(activity, customEdit);
				}else{
					sureBtn.setText(activity.getResources().getString(R.string.reward_sure_btn) + rewardModule.getCoin() + activity.getResources().getString(R.string.gudacoin_tv));
				}
			}
		}
	};
	
	/**
	 * Same handling as selectListener for a RewardModule passed in directly, except that the edit
	 * title is set on titleText instead of editTitleText.
	 */
	public void onEvent(RewardModule rewardModule) {
		if (rewardModule!= null && rewardModule.getStatus() == 1) {
			selectedReward = rewardModule;
			if ("0".equals(rewardModule.getId())) {
				titleText.setText(R.string.reward_edit_title);
				amount = rewardModule.getCoin();
				if("".equals(amount)){
					amount = "0";
				}else{
					customEdit.setText(amount);
				}
				autoDismiss = true;
				setEditMode(payMode);
				CommonUtils.showSoftInput2(activity, customEdit);
			}else{
				sureBtn.setText(activity.getResources().getString(R.string.reward_sure_btn) + rewardModule.getCoin() + activity.getResources().getString(R.string.gudacoin_tv));
			}
		}
	}
}
