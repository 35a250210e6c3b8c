/*
 * Shows a user's profile: a header with avatar, nickname, gender and follow or message buttons,
 * above a ViewPager of three list fragments. onCreate binds views and reads the intent's userId,
 * taking any cached profile from UserInfoDb. onStart binds that cache and fetches fresh data
 * through MessageApi, and bindUserInfo fills the header and builds the pager on its first call.
 * userRelation picks the buttons and menu items: -1 is the signed-in user's own page, while 0 to 3
 * sum a follow bit (1) and a fan bit (2). onScrollPosition slides the header and fades the title
 * bar in.
 */
package com.oblalio.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.oblalio.comm.BaseFragmentActivity;
import com.oblalio.comm.GuideImages;
import com.oblalio.comm.WemeApplication;
import com.oblalio.comm.model.ChatUser;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.quickreturn.ListViewScrollHelper;
import com.oblalio.comm.quickreturn.QuickReturnBuilder;
import com.oblalio.comm.quickreturn.QuickReturnListener;
import com.oblalio.comm.quickreturn.QuickReturnMode;
import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.comm.util.AppNavigator;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.ImageLoaderHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.group.dd.R;
import com.oblalio.home.utils.ParcelableSparseIntArray;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.callback.DoneCallback;
import com.oblalio.message.callback.MessageApi;
import com.oblalio.message.callback.ReplyOperator;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.settings.floatdialog.UserApi;
import com.oblalio.settings.head.UpdateHeadActivity;
import com.oblalio.settings.userinfo.adapter.UserPagerAdapter;
import com.oblalio.settings.utils.FollowApi;
import com.oblalio.settings.userinfo.UserInfoListFragment;
import com.oblalio.settings.userinfo.view.ProfileMessageFragment;
import com.oblalio.settings.userinfo.view.ProfileNoticeFragment;
import com.oblalio.settings.userinfo.view.SimpleProfileListFragment;
import com.oblalio.view.LoadingDialog;
import com.oblalio.view.StatusView;
import com.oblalio.view.ToastDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserInfoActivity extends BaseFragmentActivity implements OnPageChangeListener, ScrollListener {
	/**
	 * Preference key read and written by showLevelExpGuide; once it holds "1" the guide is not
	 * shown again.
	 */
	private static String levelExpGuideKey = "level_exp_guide";
	/**
	 * Passed to ListViewScrollHelper.computeScrollPosition on each scroll event; saved in
	 * onSaveInstanceState and restored in onCreate so it survives recreation.
	 */
	private ParcelableSparseIntArray headHeights;
	/**
	 * 判断该页面来自哪个页面
	 */
	private int comeFrom;
	/**
	 * Created on the first showActionSheet call and reused afterwards.
	 */
	ToastDialogs actionSheet;
	View attentionBtn;
	/**
	 * The guide dialog while one exists; showLevelExpGuide builds no new one while this is
	 * showing, and clearGuideDialog drops it.
	 */
	Dialog guideDialog;
	UserPagerAdapter pagerAdapter;
	/**
	 * Background of titleLayout; updateTitleAlpha changes only its alpha, so one drawable serves
	 * every scroll step.
	 */
	private ColorDrawable headerBackground;
	/**
	 * Set to this at the start of onCreate and used as the Context throughout; readIntentExtras
	 * depends on it, so it must be assigned before that call.
	 */
	Activity activity2;
	/**
	 * 带有title_back的View，定义为返回键
	 */
	private View backBtn;
	View titleLayout;
	private ImageButton menuBtn;
	/**
	 * 编辑信息按钮，在非自己主页上不显示
	 */
	private View editInfoTitleView;
	ViewPager contentPager;
	private View infoLayout;
	private ImageView backgroundImg;
	private ImageView headImg;
	private TextView nickNameText;
	private ImageView genderIcon;
	private View fansLayout;
	TextView newFansText;
	private View attentionLayout;
	private View bottomBtnLayout;
	private View editInfoBtn;
	ImageView loadingImg;
	TextView attentionText;
	RotateAnimation loadingAnimation;
	/**
	 * Most negative header translation allowed: onScrollPosition clamps the header's translationY
	 * to it and divides by it to get the fade ratio.
	 */
	int scrollRange;
	private StatusView statusView;
	private TextView titleNickName;
	private TextView homeText;
	private TextView topicText;
	private TextView replyText;
	private TextView collectText;

	private View othersBtnLayout;
	private View sendMsgBtn;
	UserInfo userInfo;
	String userId;
	String myUserId;
	/**
	 * -1 on the signed-in user's own page; otherwise bit 1 means the signed-in user follows this
	 * user and bit 2 means this user is a fan, so 3 is mutual.
	 */
	int userRelation;
	/**
	 * Rebuilt from scratch on every showActionSheet call.
	 */
	ArrayList menuItems;
	private DisplayImageOptions imageOptions;
	private UserInfoListFragment secondFragment;
	private UserInfoListFragment thirdFragment;
	
	SimpleProfileListFragment firstFragment;
	/**
	 * Created lazily and shared by showConfirmDialog and report.
	 */
	ReplyOperator messageManager;
	/**
	 * onScrollPosition ignores scroll events until enableScroll sets this.
	 */
	boolean scrollEnabled;
	boolean headerPinned;
	/**
	 * onStart loads and binds the profile only while this is false.
	 */
	boolean dataLoaded;
	/**
	 * Index of the selected tab; onPageSelected and selectPage keep it in step with the pager.
	 */
	int currentPage;
	boolean pendingRefresh;
	/**
	 * Once true it stays true (see onReported) and switches the menu's report label.
	 */
	boolean reported;
	/**
	 * 粉丝
	 */
	ArrayList fansList;
	/**
	 * 关注
	 */
	ArrayList attentionList;
	/**
	 * Compared with the current head URL in bindUserInfo, which requests the avatar only when the
	 * two differ; starts as an empty string.
	 */
	String lastHeadUrl;
	/**
	 * Receives message 101 from loadUserInfo when the device has no network.
	 */
	Handler handler5;
	
	public UserInfoActivity() {
		comeFrom = 0;
		headHeights = new ParcelableSparseIntArray();
		handler5 = new UserInfoHandler(this, this);
		lastHeadUrl = "";
		scrollEnabled = false;
		headerPinned = false;
		currentPage = 0;
		pendingRefresh = false;
		fansList = new ArrayList();
		attentionList = new ArrayList();
	}

	void clearGuideDialog() {
		guideDialog = null;
	}

	void enableScroll() {
		scrollEnabled = true;
	}

	void pinHeader() {
		headerPinned = true;
	}

	/**
	 * Steps run in a set order: headHeights is restored first, headerBackground exists before
	 * updateTitleAlpha uses it, and readIntentExtras fills userInfo before the guide check at the
	 * end. Loading itself starts in onStart.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		activity2 = this;
		setContentView(R.layout.user_info_activity);
		if (bundle != null) {
			// The key is present only when the activity is recreated after onSaveInstanceState;
			// otherwise the empty array from the constructor stays.
			if (bundle.containsKey("com.oblalio.settings.UserInfoActivity.KEY_HEIGHTS")) {
				headHeights = (ParcelableSparseIntArray)bundle.getParcelable("com.oblalio.settings.UserInfoActivity.KEY_HEIGHTS");
			}
		}

		headerBackground = new ColorDrawable(getResources().getColor(R.color.home_header_bar_bg));
		readIntentExtras();
		
		userInfoArea = findViewById(R.id.id_rl_show_user_info_area);
		titleLayout = findViewById(R.id.id_user_info_title_layout);
		backBtn = findViewById(R.id.id_ib_title_back);
		titleNickName = (TextView) findViewById(R.id.id_tv_title_nick_name);
		menuBtn = (ImageButton) findViewById(R.id.id_ib_title_three_menu_icon);
		editInfoTitleView = findViewById(R.id.id_tv_title_edit_info_view);
		infoLayout = findViewById(R.id.id_rl_show_user_info_layout);
		contentPager = (ViewPager) findViewById(R.id.id_user_data_content);
		// A limit of 2 keeps all three tab fragments alive, so switching tabs does not rebuild
		// their lists or lose scroll positions.
		contentPager.setOffscreenPageLimit(2);
		statusView = (StatusView) findViewById(R.id.loading_status_view);
		backgroundImg = (ImageView) findViewById(R.id.id_iv_user_info_background_img);
		headImg = (ImageView) findViewById(R.id.id_user_info_head_img);
		nickNameText = (TextView) findViewById(R.id.id_tv_user_info_nick_name);
		genderIcon = (ImageView) findViewById(R.id.id_iv_user_info_gender_icon);
		fansLayout = findViewById(R.id.id_rl_user_info_fans_layout);
		newFansText = (TextView) findViewById(R.id.id_tv_user_info_new_fans_number);
		attentionLayout = findViewById(R.id.id_rl_user_info_attention_layout);
		homeText = (TextView) findViewById(R.id.id_tv_user_info_home);
		topicText = (TextView) findViewById(R.id.id_tv_user_info_topic);
		replyText = (TextView) findViewById(R.id.id_tv_user_info_reply);
		collectText = (TextView) findViewById(R.id.id_tv_user_info_collect);
		bottomBtnLayout = findViewById(R.id.id_user_info_bottom_btn_layout);
		editInfoBtn = findViewById(R.id.id_tv_editor_user_info_btn);
		othersBtnLayout = findViewById(R.id.id_rl_others_btn_layout);
		attentionBtn = findViewById(R.id.id_user_attention_btn);
		loadingImg = (ImageView) findViewById(R.id.id_iv_user_attention_load_status);
		attentionText = (TextView) findViewById(R.id.id_user_attention_txt);
		sendMsgBtn = findViewById(R.id.id_user_send_msg_btn);
		// The follow button starts with its label shown and the spinner hidden;
		// showAttentionLoading swaps them.
		loadingImg.setVisibility(View.GONE);
		attentionText.setVisibility(View.VISIBLE);

		titleLayout.setOnClickListener(new UserInfoDialogClickListener(this));
		backBtn.setOnClickListener(new UserInfoBackClickListener(this));
		menuBtn.setOnClickListener(new UserInfoActionGuardClickListener(this));
		editInfoTitleView.setOnClickListener(new UserInfoNoopClickListener(this));

		// The detector is handed to UserInfoTouchListener, which is set on the background image.
		GestureDetector gestureDetector = new GestureDetector(activity2, new UserInfoGestureListener(this));
		backgroundImg.setOnTouchListener(new UserInfoTouchListener(this, gestureDetector));
		
		headImg.setOnClickListener(new UserInfoBigAvatarClickListener(this));

		fansLayout.setOnClickListener(new UserInfoClearSignatureClickListener(this));
		attentionLayout.setOnClickListener(new UserInfoBlankClickListener(this));
		editInfoBtn.setOnClickListener(new UserInfoPlaceholderClickListener(this));

		attentionBtn.setOnClickListener(new UserInfoActionClickListener(this));
		sendMsgBtn.setOnClickListener(new UserInfoMessageClickListener(this));

		statusView.setRetryListener(new UserInfoRefreshClickListener(this));
		statusView.setNetworkListener(new UserInfoReloadClickListener(this));

		homeText.setOnClickListener(new UserInfoFirstTabClickListener(this));
		topicText.setOnClickListener(new UserInfoSecondTabClickListener(this));
		replyText.setOnClickListener(new UserInfoThirdTabClickListener(this));
		collectText.setOnClickListener(new UserInfoFourthTabClickListener(this));
		// No collection list exists for a profile, so the fourth tab is not offered.
		collectText.setVisibility(View.GONE);
		contentPager.setOnPageChangeListener(this);
		// Ratio 0 makes the bar background fully transparent and the title nickname colour
		// 0x00FFFFFF, so the title is invisible until the list scrolls.
		updateTitleAlpha(0.0F);
		// The guide is tried only when a cached profile was found.
		if (userInfo != null) {
			showLevelExpGuide();
		}
		loadingAnimation = MessageTextUtils.createRotateAnimation();
		// Options for the background image: the app icon while loading, for an empty URI and on
		// failure; kept in the disk cache but not in memory.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.weme_app_icon).showImageForEmptyUri(R.drawable.weme_app_icon)
				.showImageOnFail(R.drawable.weme_app_icon).imageScaleType(ImageScaleType.NONE_SAFE).cacheInMemory(false).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		return;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// readIntentExtras sets myUserId only when the intent has a userId, so it runs again here
		// while that id is still empty.
		if (TextUtils.isEmpty(myUserId)) {
			readIntentExtras();
		}
		if (!dataLoaded) {
			if (userInfo != null) {
				loadUserInfo(false);
				bindUserInfo();
			} else {
				statusView.setVisibility(View.VISIBLE);
				contentPager.setVisibility(View.GONE);
				bottomBtnLayout.setVisibility(View.GONE);
				infoLayout.setVisibility(View.GONE);
				loadUserInfo(true);
			}
		}
	}

	/**
	 * The launching intent must carry an extras bundle, since getExtras() is used directly.
	 * Without a userId nothing else is set. userRelation is only ever set here to -1; for other
	 * users it keeps its value, 0 at first, until updateUserInfo.
	 */
	private void readIntentExtras() {
		if (getIntent().getExtras().containsKey("com.oblalio.settings.UserInfoActivity.COME_FROM")) {
			comeFrom = getIntent().getExtras().getInt("com.oblalio.settings.UserInfoActivity.COME_FROM");
		}
		userId = getIntent().getStringExtra("userId");
		if (!TextUtils.isEmpty(userId)) {
			userInfo = UserInfoDb.loadUserInfo(activity2, userId);
			myUserId = UserInfo.getCurrentUserId(activity2);
			// 自己的主页用-1标记
			if (userId.equals(myUserId)) {
				userRelation = -1;
			}
		}
	}

	/**
	 * Returns 0 before the pager adapter exists, else the adapter's position for the fragment.
	 */
	public final int indexOfFragment(UserInfoListFragment fragment) {
		if (pagerAdapter == null) {
			return 0;
		} else {
			return pagerAdapter.getItemPosition(fragment);
		}
	}

	/**
	 * Fills the header from userInfo, which must be non-null. The first call also sizes the header
	 * and builds the three fragments and the adapter; later calls refresh text, buttons and
	 * avatar, then call collapseHeader on the first fragment.
	 */
	final void bindUserInfo() {
		statusView.setVisibility(View.GONE);
		contentPager.setVisibility(View.VISIBLE);
		infoLayout.setVisibility(View.VISIBLE);
		updateAttentionButton();
		clearBackground();
		String headUrl = userInfo.getHeadUrl();
		// Skips reloading when the avatar URL has not changed.
		if (!lastHeadUrl.equals(headUrl)) {
			ImageLoaderHelper.displayUserHead(headImg, headUrl, new UserInfoAvatarLoadListener(this, headUrl));
		}
		titleNickName.setText(userInfo.getNickName());
		nickNameText.setText(userInfo.getNickName());
		updateBottomButtons();
		// Gender "0" and "1" each get their own icon and background; any other value hides the
		// icon.
		if ("0".equals(userInfo.getGender())) {
			genderIcon.setBackgroundResource(R.drawable.gender_m_bg_shape);
			genderIcon.setImageResource(R.drawable.setting_sex_body_img);
		} else if ("1".equals(userInfo.getGender())) {
			genderIcon.setBackgroundResource(R.drawable.gender_w_bg_shape);
			genderIcon.setImageResource(R.drawable.setting_sex_girl_img);
		} else {
			genderIcon.setVisibility(View.GONE);
		}
		if (pagerAdapter == null) {
			// Posted so it runs after the info area's next layout pass.
			userInfoArea.post(new UserInfoOffsetRunnable(this));
			// One quick-return listener, tied to the 45 dp bottom button bar, is shared by all
			// three fragments.
			QuickReturnListener quickReturnListener = new QuickReturnBuilder(QuickReturnMode.FOOTER).setFooterView(bottomBtnLayout).setFooterHeight(CommonUtils.dpToPx(this, 45F)).enable().build();
			// Example: a 1080 px wide screen gives 1080*4/5 = 864 px for the info area; with an
			// item height of 150 px, infoLayout gets 1014 px, which is also the head_height each
			// fragment receives.
			int targetHeadHeight = CommonUtils.getScreenWidth(activity2) * 4 / 5;
			int totalHeight = getResources().getDimensionPixelSize(R.dimen.user_info_item_layout_height) + targetHeadHeight;
			infoLayout.getLayoutParams().height = totalHeight;
			userInfoArea.getLayoutParams().height = targetHeadHeight;
			firstFragment = new SimpleProfileListFragment();
			firstFragment.setQuickReturnListener(quickReturnListener);
			// The three fragments get delay_time values of 500, 1500 and 2500 ms.
			firstFragment.setArguments(buildArguments(userId, 500L, totalHeight));
			SimpleProfileListFragment firstTabFragment = firstFragment;
			UserInfo targetUserInfo = userInfo;
			firstTabFragment.collapseHeader();
			secondFragment = new ProfileMessageFragment();
			secondFragment.setQuickReturnListener(quickReturnListener);
			secondFragment.setArguments(buildArguments(userId, 1500L, totalHeight));
			thirdFragment = new ProfileNoticeFragment();
			thirdFragment.setQuickReturnListener(quickReturnListener);
			thirdFragment.setArguments(buildArguments(userId, 2500L, totalHeight));
			// List order fixes tab indexes 0 to 2, which updateTabColors and onPageSelected use.
			List fragments = new ArrayList();
			fragments.add(firstFragment);
			fragments.add(secondFragment);
			fragments.add(thirdFragment);
			pagerAdapter = new UserPagerAdapter(this, getSupportFragmentManager(), fragments);
			pagerAdapter.setCallback(this);
			contentPager.setAdapter(pagerAdapter);
		} else if (firstFragment != null) {
			SimpleProfileListFragment firstTabFragment = firstFragment;
			UserInfo targetUserInfo = userInfo;
			firstTabFragment.collapseHeader();
		}
		return;
	}

	private static Bundle buildArguments(String userId, long delayTime, int headHeight) {
		Bundle bundle = new Bundle();
		bundle.putString("user_id", userId);
		bundle.putLong("delay_time", delayTime);
		bundle.putInt("head_height", headHeight);
		return bundle;
	}

	/**
	 * Own page (-1): bottom bar and menu hidden, title edit view shown. Any other relation: the
	 * reverse, with the new-fans count also hidden.
	 */
	final void updateBottomButtons() {
		if (userRelation == -1) {
			bottomBtnLayout.setVisibility(View.GONE);
			editInfoTitleView.setVisibility(View.VISIBLE);
			menuBtn.setVisibility(View.GONE);
		} else {
			bottomBtnLayout.setVisibility(View.VISIBLE);
			editInfoTitleView.setVisibility(View.GONE);
			menuBtn.setVisibility(View.VISIBLE);
			newFansText.setVisibility(View.GONE);
		}
	}

	/**
	 * On the own page the follow and message controls are hidden. Otherwise the label reads mutual
	 * for 3, already followed for 1 and follow for 0 or 2; any other value leaves the previous
	 * label.
	 */
	final void updateAttentionButton() {
		if (userRelation == -1) {
			editInfoBtn.setVisibility(View.GONE);
			othersBtnLayout.setVisibility(View.GONE);
			attentionBtn.setVisibility(View.GONE);
		} else {
			editInfoBtn.setVisibility(View.GONE);
			othersBtnLayout.setVisibility(View.VISIBLE);
			attentionBtn.setVisibility(View.VISIBLE);
			if (userRelation == 3) {
				attentionText.setText(R.string.user_attention_mutual_txt);
			} else if (userRelation == 1) {
				attentionText.setText(R.string.user_attention_already_txt);
			} else if ((userRelation == 2) || (userRelation == 0)) {
				attentionText.setText(R.string.user_attention_txt);
			}
		}
	}

	/**
	 * A disabled button takes no taps, so no second request starts while one is pending;
	 * hideAttentionLoading re-enables it and stops the spinner.
	 */
	void showAttentionLoading() {
		attentionBtn.setEnabled(false);
		loadingImg.setVisibility(View.VISIBLE);
		attentionText.setVisibility(View.GONE);
		loadingImg.setAnimation(loadingAnimation);
	}

	void hideAttentionLoading() {
		attentionBtn.setEnabled(true);
		loadingImg.setVisibility(View.GONE);
		loadingImg.clearAnimation();
		attentionText.setVisibility(View.VISIBLE);
	}

	private void clearBackground() {
		if (!TextUtils.isEmpty("") && !"".equals(backgroundImg.getTag())) {
			ImageLoader.getInstance().displayImage("", backgroundImg, imageOptions);
			backgroundImg.setTag("");
		}
	}

	/**
	 * 更新缓存中的昵称和头像，有变化时同步到会话中
	 */
	void updateUserInfo(UserInfo newUserInfo) {
		// The memory cache holds a ChatUser per user id. With no entry, a new ChatUser is built
		// and the database is written only if the previous userInfo differs in nickname or head
		// URL. With an entry, the database is written when the entry differs, then the entry is
		// updated in place. Either way the entry is put back.
		ChatUser cachedUser = (ChatUser) WemeApplication.memoryCache.get(userId);
		if (cachedUser == null) {
			cachedUser = new ChatUser(newUserInfo);
			if (userInfo != null && (!userInfo.getNickName().equals(newUserInfo.getNickName()) || !userInfo.getHeadUrl().equals(newUserInfo.getHeadUrl()))) {
				UserInfoDb.updateNicknameAndAvatar(activity2, userId, newUserInfo.getNickName(), newUserInfo.getHeadUrl());
			}
		} else {
			if (!newUserInfo.getNickName().equals(cachedUser.getNickname()) || !newUserInfo.getHeadUrl().equals(cachedUser.getHeadUrl())) {
				UserInfoDb.updateNicknameAndAvatar(activity2, userId, newUserInfo.getNickName(), newUserInfo.getHeadUrl());
			}
			cachedUser.setHeadUrl(newUserInfo.getHeadUrl());
			cachedUser.setNickname(newUserInfo.getNickName());
		}
		WemeApplication.memoryCache.put(userId, cachedUser);
		userInfo = newUserInfo;
		// The follow state comes with the user (attention_up_status); the fan part (2) is kept.
		if (userRelation != -1) {
			// Example: relation 3 with isFollowed false gives 0 + 2 = 2; relation 0 with
			// isFollowed true gives 1 + 0 = 1.
			userRelation = (newUserInfo.isFollowed() ? 1 : 0) + (userRelation >= 2 ? 2 : 0);
		}
		if (firstFragment != null) {
			firstFragment.collapseHeader();
		}
	}

	/**
	 * Forces a fetch with the network check and the status screen.
	 */
	void reloadUserInfo() {
		loadUserInfo(true);
	}

	/**
	 * Does nothing without a userId. With refresh, an offline device sends message 101, shows the
	 * no-network screen only when no profile is cached, and stops; online, the loading screen
	 * shows. Without refresh the fetch starts at once with no check or status change.
	 * UserInfoLoadCallback receives the refresh flag.
	 */
	private void loadUserInfo(boolean refresh) {
		if (userId != null) {
			if (refresh) {
				if (!CommonUtils.isNetworkConnected(activity2)) {
					handler5.sendEmptyMessage(101);
					if (userInfo == null) {
						updateLoadStatus(2);
					}
					return;
				}
				updateLoadStatus(1);
			}
			MessageApi.fetchUserInfo(activity2, userId, new UserInfoLoadCallback(this, refresh));
		}
	}

	/**
	 * The remove-fans item is listed first only when this user is a fan (2 or 3). The report item
	 * always follows, labelled as already reported once reported is true. userInfo must be
	 * non-null, since its nickname titles the menu.
	 */
	void showActionSheet() {
		if (actionSheet == null) {
			actionSheet = new ToastDialogs(activity2);
		}
		menuItems = new ArrayList();
		if (userInfo != null && (userRelation == 2 || userRelation == 3)) {
			menuItems.add(activity2.getResources().getString(R.string.user_remove_fans_txt));
		}
		menuItems.add(activity2.getResources().getString(reported ? R.string.has_reported : R.string.report));
		actionSheet.showMenuDialog(activity2, userInfo.getNickName(), menuItems, new UserInfoMenuItemClickListener(this), new UserInfoReportCancelListener(this));
	}

	void showConfirmDialog() {
		if (messageManager == null) {
			messageManager = new ReplyOperator();
		}
		messageManager.show(activity2, new UserInfoConfirmListener(this), new UserInfoDismissListener(this));
	}

	/** Removes the shown user from the signed-in user's fans. */
	void removeFan() {
		UserApi.getInstance().removeFan(activity2, userId, new UserInfoRemoveFansCallback(this));
	}

	/** Follows (relation 0 or 2) or unfollows (relation 1 or 3) the shown user. */
	void toggleFollow() {
		// The current state goes to FollowApi.follow; the callback receives the opposite, the
		// state the request aims for.
		boolean followed = userRelation == 1 || userRelation == 3;
		FollowApi.follow(activity2, followed, userId, new UserInfoFollowCallback(this, !followed));
	}

	void report() {
		if (messageManager == null) {
			messageManager = new ReplyOperator();
		}
		messageManager.report(activity2, userId, "", "", "", "", new UserInfoReportCallback(this),
				new UserInfoReportCancelListener(this), new UserInfoResetReportCallback(this));
	}

	void onReported(boolean success) {
		// The OR keeps a past success, so a later failed report does not clear the flag.
		reported = reported || success;
	}

	/**
	 * Opens the picture picker for the background (title type "1", the small picture only, the 0.8
	 * frame); onActivityResult handles request 5000.
	 */
	void pickBackground() {
		startActivityForResult(new Intent(activity2, UpdateHeadActivity.class).putExtra("top_title_type", "1")
				.putExtra("upload_type", "1").putExtra("cropType", 1), 5000);
	}

	void showLoadFailed() {
		updateLoadStatus(3);
	}

	/**
	 * 1 loading, 2 no network, 3 load failed, 4 empty; any other value changes nothing.
	 */
	private void updateLoadStatus(int status) {
		switch (status) {
			case 1:
				statusView.showLoading();
				break;
			case 2:
				statusView.showNoNetwork();
				break;
			case 3:
				statusView.showLoadFailed();
				break;
			case 4:
				statusView.showEmpty();
				break;
			default:
				break;
		}
		return;
	}
	
	@Override
	public final void onPageChanged(int chageType) {
	}

	/**
	 * 根据当前页列表的滚动位置平移头部，并调整标题栏透明度
	 */
	@Override
	public final void onScrollPosition(AbsListView listView, int scrollState,
			int position) {
		// Only the list on the page now shown moves the header.
		if (contentPager.getCurrentItem() != position) {
			return;
		}
		if (!scrollEnabled) {
			return;
		} else {
			// The header moves up by the list's scroll offset but never past scrollRange.
			int scrollY = ListViewScrollHelper.computeScrollPosition(listView, headHeights);
			ViewHelper.setTranslationY(infoLayout, Math.max(-scrollY,
					scrollRange));
			// Example with scrollRange -600: scrollY 450 gives translation -450, ratio 0.75,
			// 0.75*5-4 = -0.25, clamped to 0. scrollY 540 gives 0.9, then 0.5. From 600 on the
			// header stops at -600 and the result is 1. The title fades in only over the last
			// fifth of the range.
			updateTitleAlpha(clampAlpha(clampAlpha(ViewHelper.getTranslationY(infoLayout)
					/ ((float)scrollRange)) * 5F - 4F));
		}
	}

	private void updateTitleAlpha(float ratio) {
		// Maps a ratio of 0 to 1 onto alpha 0 to 255, clamped at both ends, for both the bar
		// background and the title nickname; e.g. 0.5 gives 127, so the text colour becomes
		// 0x7FFFFFFF, half-transparent white.
		int alpha = (int)(255 * ratio);
		if (alpha < 0) {
			alpha = 0;
		}
		if (alpha >= 255) {
			alpha = 255;
		}
		headerBackground.setAlpha(alpha);
		titleNickName.setTextColor(alpha << 24 | 0xffffff);
		// setBackground exists only from API 16; older systems take setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			titleLayout.setBackgroundDrawable(headerBackground);
		} else {
			titleLayout.setBackground(headerBackground);
		}
	}

	/**
	 * Clamps into 0 to 1; e.g. 1.3 gives 1 and -0.2 gives 0.
	 */
	public static float clampAlpha(float alpha) {
		return Math.max(Math.min(alpha, 1.0F), 0.0F);
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	@Override
	public void onPageScrolled(int i, float f, int j) {
	}

	@Override
	public void onPageSelected(int i) {
		currentPage = i;
		updateTabColors(currentPage);
		if (pagerAdapter.getItem(currentPage) instanceof AbstractScrollListener) {
			AbstractScrollListener abstractScrollListener = (AbstractScrollListener)pagerAdapter.getItem(currentPage);
			// Passes the header's visible bottom edge, its height plus the negative translation
			// (e.g. 1014 - 600 = 414), to the newly selected list, then calls setupListView on it.
			abstractScrollListener.onPageChanged((int)(infoLayout.getHeight() + ViewHelper.getTranslationY(infoLayout)));
			((UserInfoListFragment) abstractScrollListener).setupListView();
		}
		return;
	}

	/**
	 * Assumes the current pager item is a UserInfoListFragment.
	 */
	void scrollCurrentPageToTop() {
		((UserInfoListFragment) pagerAdapter.getItem(currentPage)).resetListView();
	}

	/**
	 * Does nothing for the page already shown; the animated setCurrentItem also fires
	 * onPageSelected.
	 */
	void selectPage(int page) {
		if (currentPage != page) {
			currentPage = page;
			contentPager.setCurrentItem(page, true);
			updateTabColors(page);
		}
	}

	/**
	 * The selected tab gets color_1abc9c and the rest color_7c7c7c; indexes outside 0 to 3 leave
	 * the colours as they were.
	 */
	final void updateTabColors(int currentPage2) {
		switch (currentPage2) {
			case 0:
				homeText.setTextColor(getResources().getColor(R.color.color_1abc9c));
				topicText.setTextColor(getResources().getColor(R.color.color_7c7c7c));
				replyText.setTextColor(getResources().getColor(R.color.color_7c7c7c));
				collectText.setTextColor(getResources().getColor(R.color.color_7c7c7c));
				break;
			case 1:
				topicText.setTextColor(getResources().getColor(R.color.color_1abc9c));
				replyText.setTextColor(getResources().getColor(R.color.color_7c7c7c));
				collectText.setTextColor(getResources().getColor(R.color.color_7c7c7c));
				homeText.setTextColor(getResources().getColor(R.color.color_7c7c7c));
				break;
			case 2:
				topicText.setTextColor(getResources().getColor(R.color.color_7c7c7c));
				replyText.setTextColor(getResources().getColor(R.color.color_1abc9c));
				collectText.setTextColor(getResources().getColor(R.color.color_7c7c7c));
				homeText.setTextColor(getResources().getColor(R.color.color_7c7c7c));
				break;
			case 3:
				topicText.setTextColor(getResources().getColor(R.color.color_7c7c7c));
				replyText.setTextColor(getResources().getColor(R.color.color_7c7c7c));
				collectText.setTextColor(getResources().getColor(R.color.color_1abc9c));
				homeText.setTextColor(getResources().getColor(R.color.color_7c7c7c));
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the data intent decides here; a null one ends the method.
		if (data == null) {
			return;
		}
		// Request 5000 comes from pickBackground. The small picture URL goes with the user id to
		// the endpoint from RequestUtils.buildUrl(0, 129), and UserInfoTaskCallback gets the
		// loading dialog.
		if (requestCode == 5000) {
			String bgUrl = data.getStringExtra("head_url_small");
			clearBackground();
			LoadingDialog loadingDialog = DoneCallback.createLoadingDialog(activity2);
			HashMap hashMap = new HashMap();
			hashMap.put("userid", userId);
			hashMap.put("pic_for_user_center_background", bgUrl);
			HttpHelper.request(null, RequestUtils.buildUrl(0, 129), hashMap, new UserInfoTaskCallback(this, loadingDialog));
		}
	}

	@Override
	public void onBackPressed() {
		// Leaves through AppNavigator with the launching intent in place of the default back
		// handling.
		AppNavigator.finishActivity(getIntent(), this);
	}
	
	/**
	 * Shows the guide at most once: not while a guide dialog is showing, not after the preference
	 * holds "1", and only when the guide image file decodes. The flag is written before show, so
	 * closing the dialog early still counts.
	 */
	final void showLevelExpGuide() {
		
		if (guideDialog == null || !guideDialog.isShowing()) {
			if (!"1".equals(PrefUtil.getString(activity2, levelExpGuideKey))) {
				String imagePath = GuideImages.getGuideImagePath(activity2);
				if (Drawable.createFromPath(imagePath) != null) {
					guideDialog = new Dialog(activity2, R.style.guide_dialog_style);
					View view = LayoutInflater.from(activity2).inflate(R.layout.user_level_exp_guide_layout, null);
					((ImageView) view.findViewById(R.id.id_iv_guide_level_exp_icon)).setImageDrawable(Drawable.createFromPath(imagePath));
					view.setOnClickListener(new UserInfoDialogCancelClickListener(this));
					PrefUtil.putString(activity2, levelExpGuideKey, "1");
					guideDialog.setContentView(view);
					guideDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
					// A touch outside does not close the guide; the back key does.
					guideDialog.setCanceledOnTouchOutside(false);
					guideDialog.setCancelable(true);
					guideDialog.show();
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		// Saves headHeights for onCreate to restore.
		super.onSaveInstanceState(bundle);
		bundle.putParcelable("com.oblalio.settings.UserInfoActivity.KEY_HEIGHTS", headHeights);
	}
	
	/**
	 * 用户信息展示区域
	 */
	View userInfoArea;
}
