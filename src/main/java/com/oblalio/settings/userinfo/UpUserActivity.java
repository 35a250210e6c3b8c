/*
 * Shows an uploader's profile page: a collapsible header with avatar, name, introduction,
 * verification, follower and player counts above a two-tab ViewPager of list fragments. onCreate
 * resolves the user ID from an intent extra or a shortcut URI, starts from intent, database or
 * cached JSON data, then requests fresh data; applyUserData and bindUserInfo push results into the
 * fragments and header views. Fragments report list scrolling through onScrollPosition, which
 * moves the header by translationY within the bound kept by updateHeaderOffsets and fades the
 * title bar in. Boolean guards stop repeat info and follow requests, and a receiver registered in
 * onCreate is unregistered in onDestroy.
 */
package com.oblalio.settings.userinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalio.aini.LoginActivity;
import com.oblalio.aini.LoginStateUtil;
import com.oblalio.aini.share.ShareManager;
import com.oblalio.comm.AppConfig;
import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.BaseFragmentActivity;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.comm.util.AppNavigator;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.comm.util.ImageLoaderHelper;
import com.oblalio.group.dd.R;
import com.oblalio.home.HomeActivity;
import com.oblalio.home.fragment.BaseFragment;
import com.oblalio.library.util.BitmapUtil;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.ScrollListener;
import com.oblalio.settings.UserInfoActivity;
import com.oblalio.settings.event.FollowEvent;
import com.oblalio.settings.floatdialog.FloatJsonParser;
import com.oblalio.settings.utils.FollowApi;
import com.oblalio.settings.floatdialog.UserApi;
import com.oblalio.settings.userinfo.adapter.UserPagerAdapter;
import com.oblalio.settings.userinfo.model.UpUserPageData;
import com.oblalio.settings.userinfo.fragment.UpUserGameFragment;
import com.oblalio.settings.userinfo.fragment.UpUserVideoFragment;
import com.oblalio.view.PagerSlidingTabStrip;
import com.oblalio.view.ProgressButton;
import com.oblalio.view.ToastDialogs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * UP主信息页
 */
public class UpUserActivity extends BaseFragmentActivity implements OnPageChangeListener, ScrollListener {
	/** 该页面的活动名称 */
	public static String CLASS_NAME = "UpUserActivity";
	
	/** UP主信息页面缓存SP的key */
	public static String UP_INFO_DATA_KEY_NAME = "UP_INFO_DATA_KEY";

	private ImageView backIv; // 返回按钮
	private View titleBarRoot; // 表头容器
	private TextView titleTv; // 标题
	private ImageView titleShareIv;
	private ImageView titleAddShortcutIv; // 添加快捷方式

	View headerView; // 头部容器

	private FrameLayout headerLayout; 
	private PagerSlidingTabStrip tabStrip; // 标签
	private ViewPager viewPager; // 列表

	private View headerContentView; // 头部内容视图
	private TextView emptyTv; // 头部空出标题的距离

	/** 用户头像 */
	private ImageView headImg;
	private ImageView headAddShortcutIv;
	/** 用户昵称 */
	private TextView nameTv;
	/** 关注按钮 */
	ProgressButton subscribeBtn;
	private ImageView settingBackIv;
	private ImageView settingShareIv;
	/** 用户自我介绍 */
	TextView introduceTv;
	/** 展开自我介绍 */
	ImageView introduceOpenImg;
	/** 介绍栏 */
	private LinearLayout introduceLayout;
	/** 认证栏 */
	private RelativeLayout authentLayout;
	/** 认证描述 */
	private TextView authentTv;
	/** 粉丝数 */
	TextView fansNumberTv;
	/** 玩家数 */
	private TextView playerNumberTv;
	
	/**
	 * Index of the tab shown first; onCreate applies it with setCurrentItem before the page
	 * listener is attached.
	 */
	public int initialPage = 0; // 初始跳转页面

	UserInfo userInfo; // up主信息

	int collapsedLines = 1; // 折叠自我介绍的行数
	
	String userId; // 用户ID
	String lastAvatarUrl = ""; // 记录上次加载的头像
	
	private String fromActivityName; // 该页面的父页面路径
	
	/**
	 * Also the threshold for "may have more": a page returning at least this many items marks its
	 * list as loadable further.
	 */
	private int pageSize = 26; // 页面请求数据的条数
	
	/**
	 * Bound to page 0 by applyUserData; replaced by the parsed list when one is present, cleared
	 * when absent.
	 */
	List firstPageList = new ArrayList(); // 第一页的数据
	/**
	 * Bound to page 1 by applyUserData, with the same replace-or-clear rule as firstPageList.
	 */
	List secondPageList = new ArrayList(); // 第二页的数据
	private List gameList = new ArrayList();
	
	UpUserGameFragment infoFragment; // 游戏列表Fragment
	UpUserVideoFragment followFragment; // 视频列表Fragment
	private List fragments = new ArrayList(); // Fragment列表
	private UserPagerAdapter pagerAdapter; // pager适配器
	/**
	 * Last known scroll Y per page index, written by onScrollPosition.
	 */
	private SparseIntArray scrollPositions;
	
	boolean headerScrolled = false;
	boolean introduceExpanded = false; // 介绍是否展开的标识
	
	/**
	 * True once a login was seen at onCreate or onResume, so onResume refreshes at most once after
	 * a later login.
	 */
	private boolean networkLoaded = false;

	private int scrollCache = 0;
	/**
	 * Read as the new header height when updateHeaderOffsets runs with useCurrentScroll true.
	 */
	int currentScrollY = 0; // 记录当前滚动的距离
	/**
	 * Difference between the new and previous header height from the last update that used
	 * currentScrollY.
	 */
	int scrollDelta;
	/**
	 * Negative: set in onCreate to -(200dp + 24dp) and used as the full fade range of the title
	 * bar.
	 */
	protected int maxScrollDistance;

	/**
	 * Header height in pixels; headerOffset is how far it may slide up, and minTranslationY is its
	 * negation, the lowest translationY allowed.
	 */
	private int headerHeight;
	private int headerOffset;
	private int minTranslationY;
	private int titleBarHeight = 0; // 标题栏高度
	
	/**
	 * In-flight guards; while one is true, requestUserInfo or toggleFollow returns without
	 * starting a new request.
	 */
	boolean requestingUserInfo = false;
	boolean requestingFollow = false;
	/**
	 * Set to the follow button when toggleFollow has to wait for a login first.
	 */
	View pendingView;
	Bitmap shortcutIcon;

	/**
	 * Resets the guard set by requestUserInfo so the next info request can proceed.
	 */
	static void clearRequestingUserInfo(UpUserActivity upUserActivity) {
		upUserActivity.requestingUserInfo = false;
	}

	/**
	 * Resets the guard set by toggleFollow so another follow or unfollow can be sent.
	 */
	static void clearRequestingFollow(UpUserActivity upUserActivity) {
		upUserActivity.requestingFollow = false;
	}

	static void markHeaderScrolled(UpUserActivity upUserActivity) {
		upUserActivity.headerScrolled = true;
	}

	static void clearPendingView(UpUserActivity upUserActivity) {
		upUserActivity.pendingView = null;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (positionOffsetPixels > 0) {
			ScrollListener listener;
			int current = viewPager.getCurrentItem();
			SparseArrayCompat cache = pagerAdapter.getFragmentCache();
			// A position below the current item means the previous page is coming in; otherwise
			// the next one (position + 1) is.
			if (position < current) {
				listener = (ScrollListener) cache.valueAt(position);
			} else {
				listener = (ScrollListener) cache.valueAt(position + 1);
			}
			if (listener != null) {
				// Visible header bottom: translationY is zero or negative, so a 900px header moved
				// by -300px gives 600.
				int headerPos = (int) (headerView.getHeight() + headerView.getTranslationY());
				listener.onPageChanged(headerPos);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Same header bottom as in onPageScrolled, sent to the newly selected page.
		ScrollListener listener = (ScrollListener) pagerAdapter.getFragmentCache().valueAt(position);
		if (listener != null) {
			int headerPos = (int) (headerView.getHeight() + headerView.getTranslationY());
			listener.onPageChanged(headerPos);
		}
	}

	@Override
	public final void onPageChanged(int headerPos) {
	}

	@Override
	public final void onScrollPosition(AbsListView view, int scrollPos, int pageIndex) {
		// Only the visible page may move the shared header; reports from offscreen pages are
		// dropped.
		if (viewPager.getCurrentItem() == pageIndex) {
			// A null view means scrollPos is already a scroll distance in pixels rather than
			// something to derive from a ListView.
			if (view == null) {
				headerView.setTranslationY(Math.max(-scrollPos, minTranslationY));
				scrollPositions.put(pageIndex, scrollPos);
				if (scrollPos != 0) {
					// maxScrollDistance is negative, so the ratio runs from 0 to 1 as scrolling
					// grows; multiplying by 5 and subtracting 4 makes only the last fifth of the
					// range fade in. With a -672px range, scrollPos 600 gives 0.893, then 0.464;
					// scrollPos 500 gives -0.28, clamped to 0.
					float scrollAlpha = clampAlpha(Math.max(-scrollPos, maxScrollDistance) / (float) maxScrollDistance) * 5 - 4;
					updateTitleAlpha(clampAlpha(scrollAlpha));
				}
			} else {
				// Estimates list scroll Y from the first visible child, assuming every row has
				// that child's height.
				int listScrollY = 0;
				View item = view.getChildAt(0);
				if (item != null) {
					// Once the first visible row is past the list's header rows, the whole header
					// height counts as already scrolled.
					int listOffset = view.getFirstVisiblePosition() >= ((ListView) view).getHeaderViewsCount() ? headerHeight : 0;
					// Example: one header row, first visible position 3, row height 100, top -40
					// gives 40 + 100 * 3 = 340, plus headerHeight from the previous line.
					int itemPos = -item.getTop() + item.getHeight() * (view.getFirstVisiblePosition() - ((ListView) view).getHeaderViewsCount() + 1);
					listScrollY = listOffset + itemPos;
				}
				int translationY = Math.max(-listScrollY, minTranslationY);
				// The title bar is fully shown only when the header is pinned at its lowest
				// allowed translation, and hidden otherwise.
				if (minTranslationY == translationY) {
					updateTitleAlpha(1);
				} else {
					updateTitleAlpha(0);
				}
				headerView.setTranslationY(Math.max(-listScrollY, minTranslationY));
				if (this.followFragment != null) {
					// Lets the video page shift its loading indicator by the same header
					// translation.
					this.followFragment.setLoadingOffset(translationY);
				}
				scrollPositions.put(pageIndex, listScrollY);
			}
		}
	}

	static void refreshHeaderOffsets(UpUserActivity upUserActivity, boolean useCurrentScroll) {
		upUserActivity.updateHeaderOffsets(useCurrentScroll);
	}

	private void updateHeaderOffsets(boolean useCurrentScroll) { // 更新头部偏移量
		// True reuses currentScrollY as the header height and moves the offset by the change;
		// false rebuilds both from fixed dp sizes.
		if (useCurrentScroll) {
			scrollDelta = currentScrollY - headerHeight;
			headerHeight = currentScrollY;
			headerOffset += scrollDelta;
		} else {
			// Example at 3x density: 311dp is 933px, plus 72px when a verification text is shown
			// gives 1005; minus 270px (90dp) leaves an offset of 735, and with a 72px title bar
			// under a tinted status bar, 663, so minTranslationY is -663.
			headerHeight = CommonUtils.dpToPx(getApplicationContext(), 311.0F);
			if (userInfo != null && userInfo.isAuthenticated() && !TextUtils.isEmpty(userInfo.getAutentContent())) {
				headerHeight += CommonUtils.dpToPx(getApplicationContext(), 24.0F);
			}
			headerOffset = headerHeight - CommonUtils.dpToPx(getApplicationContext(), 90.0F);
			if (BaseActivity.isTintStatusbar) { // 透明状态栏
				headerOffset -= titleBarHeight;
			}
		}
		minTranslationY = -headerOffset;
	}
	
	/**
	 * Built at field setup; onCreate sets it to null when it exits early, which tells onDestroy
	 * there is nothing to unregister.
	 */
	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

	public final int getScrollDelta() {
		return scrollDelta;
	}

	public final boolean isIntroduceExpanded() {
		return introduceExpanded;
	}

	/**
	 * 按展开状态显示自我介绍
	 */
	static void updateIntroduceState(UpUserActivity upUserActivity) {
		// Depends on userInfo being non-null; the text is reset so the line limit takes effect and
		// the arrow icon tracks the state.
		if (upUserActivity.introduceExpanded) {
			upUserActivity.introduceTv.setMaxLines(Integer.MAX_VALUE);
			upUserActivity.introduceTv.setText(upUserActivity.userInfo.getIntroduce());
			upUserActivity.introduceOpenImg.setImageResource(R.drawable.up_user_introude_close);
		} else {
			upUserActivity.introduceTv.setMaxLines(upUserActivity.collapsedLines);
			upUserActivity.introduceTv.setText(upUserActivity.userInfo.getIntroduce());
			upUserActivity.introduceOpenImg.setImageResource(R.drawable.up_user_introude_open);
		}
	}

	/**
	 * Clamps a value to the 0 to 1 range used for view alpha.
	 */
	private static float clampAlpha(float f) {
		return Math.max(0.0F, Math.min(f, 1.0F));
	}

	private void updateTitleAlpha(float alpha) { // 设置头部渐变
		titleBarRoot.setAlpha(alpha);
		// A faint title bar, at alpha 0.3 or less, does not take clicks, so they fall through to
		// the header beneath.
		titleBarRoot.setClickable(alpha > 0.3F);
		if (alpha > 0.0F) {
			titleBarRoot.setVisibility(View.VISIBLE);
			backIv.setVisibility(View.VISIBLE);
			titleShareIv.setVisibility(View.VISIBLE);
			titleAddShortcutIv.setVisibility(View.VISIBLE);
		} else {
			backIv.setVisibility(View.INVISIBLE);
			titleBarRoot.setVisibility(View.INVISIBLE);
			titleShareIv.setVisibility(View.INVISIBLE);
			titleAddShortcutIv.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upuser_activity);

		this.backIv = (ImageView) findViewById(R.id.title_back_iv);
		this.titleBarRoot = findViewById(R.id.title_bar_root_rl);
		this.titleTv = (TextView) findViewById(R.id.title_title_tv);
		// The options area of the shared title bar layout is not used on this page.
		findViewById(R.id.title_options_fl).setVisibility(View.GONE);
		this.titleShareIv = (ImageView) findViewById(R.id.title_user_info_setting_share);
		this.titleAddShortcutIv = (ImageView) findViewById(R.id.title_user_info_addshurt_img);
		this.headerView = findViewById(R.id.header);
		this.headerLayout = (FrameLayout) findViewById(R.id.game_detail_header_top_layout);
		this.tabStrip = (PagerSlidingTabStrip) findViewById(R.id.up_user_tabstrip);
		this.viewPager = (ViewPager) findViewById(R.id.up_user_viewpage);
		
		this.headerContentView = LayoutInflater.from(this).inflate(R.layout.home_user_info_head_view, headerLayout, false);
		this.emptyTv = (TextView) headerContentView.findViewById(R.id.game_detail_emtpy_tv);
		this.headImg = (ImageView) headerContentView.findViewById(R.id.user_info_head_img);
		this.headAddShortcutIv = (ImageView) headerContentView.findViewById(R.id.user_info_addshurt_img);
		this.nameTv = (TextView) headerContentView.findViewById(R.id.user_info_name_tv);
		this.subscribeBtn = (ProgressButton) headerContentView.findViewById(R.id.user_info_subscribe_btn);
		this.settingBackIv = (ImageView) headerContentView.findViewById(R.id.user_info_setting_back);
		this.settingShareIv = (ImageView) headerContentView.findViewById(R.id.user_info_setting_share);
		this.introduceTv = (TextView) headerContentView.findViewById(R.id.user_info_introduce_tv);
		this.introduceOpenImg = (ImageView) headerContentView.findViewById(R.id.up_info_introduce_open_img);
		this.introduceLayout = (LinearLayout) headerContentView.findViewById(R.id.up_user_info_introduce_linear);
		this.authentLayout = (RelativeLayout) headerContentView.findViewById(R.id.user_info_authent_relat);
		this.authentTv = (TextView) headerContentView.findViewById(R.id.user_info_authent_content_tv);
		this.fansNumberTv = (TextView) headerContentView.findViewById(R.id.user_info_fans_number_tv);
		this.playerNumberTv = (TextView) headerContentView.findViewById(R.id.user_info_player_number_tv);

		// 默认先显示
		this.settingBackIv.setVisibility(View.VISIBLE);
		this.settingShareIv.setVisibility(View.VISIBLE);
		this.headAddShortcutIv.setVisibility(View.VISIBLE); // 设置将其放到手机桌面快捷方式
		this.introduceTv.setVisibility(View.VISIBLE); // up主自我介绍
		this.subscribeBtn.setVisibility(View.VISIBLE); // 关注
		
		// Login state at creation; onResume compares against it to catch a login made afterwards.
		networkLoaded = LoginStateUtil.isLoggedIn(this.getApplicationContext());
		
		// 计算可滚动距离
		maxScrollDistance = -(CommonUtils.dpToPx(getApplicationContext(), 200.0F) + CommonUtils.dpToPx(getApplicationContext(),
				24.0F));
		

		// 读取标题栏高度
		String titleHeight = PrefUtil.getString(activity, "BAR_TITLE_HEIGHT");
		// The measured title bar height is cached as a string preference so later launches skip
		// measuring it.
		if (TextUtils.isEmpty(titleHeight)) {
			titleBarHeight = CommonUtils.getTitleBarHeight(activity);
			PrefUtil.putString(activity, "BAR_TITLE_HEIGHT", "" + titleBarHeight);
		} else {
			titleBarHeight = Integer.parseInt(titleHeight);
		}
		
		// 透明状态栏时留出标题栏高度
		TextView emptyTv = this.emptyTv;
		int height = this.titleBarHeight;
		// With a tinted status bar, the spacer view takes the title bar height so header content
		// starts below it.
		if (BaseActivity.isTintStatusbar) {
			emptyTv.setVisibility(View.VISIBLE);
			emptyTv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height));
		}

		// 初始化up主信息
		{
			Intent intent = getIntent();
			userId = intent.getStringExtra("userId");
			// The home-screen shortcut carries the user in its URI.
			if (TextUtils.isEmpty(userId) && intent.getData() != null) {
				userId = intent.getData().getQueryParameter("userId");
			}
			fromActivityName = intent.getStringExtra("fromActivityName");
			// Without a user ID nothing can be loaded, so the page closes before the receiver is
			// registered.
			if (TextUtils.isEmpty(userId)) {
				finish();
				networkReceiver = null;
				return;
			}
			// A UserInfo passed in the intent wins; otherwise the locally stored copy for this ID
			// is used, which may be null.
			if(intent.getSerializableExtra("userInfoBean") != null){
				userInfo = (UserInfo) intent.getSerializableExtra("userInfoBean");
			} else {
				userInfo = UserInfoDb.loadUserInfo(activity, userId);	
			}
		}
		
		// 初始化列表
		this.fragments.clear();
		// Page 0 holds the game fragment and page 1 the video fragment; applyUserData and
		// onScrollPosition rely on that order.
		if (infoFragment == null) {
			this.infoFragment = new UpUserGameFragment();
		}
		this.fragments.add(this.infoFragment);

		if (this.followFragment == null) {
			this.followFragment = new UpUserVideoFragment();
		}
		this.fragments.add(this.followFragment);
		this.scrollPositions = new SparseIntArray(this.fragments.size());
		if (this.pagerAdapter == null) {
			pagerAdapter = new UserPagerAdapter(this, getSupportFragmentManager(), fragments);
			pagerAdapter.setCallback(this);
			this.viewPager.setAdapter(pagerAdapter);
			// Keeping every page offscreen-retained keeps both fragments alive, so the adapter's
			// fragment cache can answer the page-change lookups.
			this.viewPager.setOffscreenPageLimit(this.pagerAdapter.getCount());
		} else {
			this.pagerAdapter.setPages(fragments);
			this.pagerAdapter.notifyDataSetChanged();
		}
		updateTitleAlpha(0.0F);
		this.viewPager.setCurrentItem(initialPage);
		this.viewPager.addOnPageChangeListener(this);
		this.tabStrip.setIndicatorOffset(CommonUtils.dpToPx(getApplicationContext(), 33.0F));
		this.tabStrip.setViewPager(this.viewPager);
		this.tabStrip.setOnPageChangeListener(this);
		
		// 添加头部视图
		this.headerLayout.removeAllViews();
		this.headerLayout.addView(this.headerContentView);
		
		// 载入用户缓存数据
		{
			// Cached JSON is stored per user under this prefix plus the ID; when present it fills
			// lists and header before the network replies.
			String cacheData = PrefUtil.getString(activity, UP_INFO_DATA_KEY_NAME + userId);
			if (!TextUtils.isEmpty(cacheData)) {
				UpUserPageData userData = FloatJsonParser.parseUserInfo(cacheData);
				applyUserData(userData);
			}
			// Runs even without a cache so intent or database data is shown right away.
			bindUserInfo();
		}
		
		// 延迟执行
		this.settingShareIv.postDelayed(new PostUserEventRunnable(this), 200);
		

		// 返回点击事件
		this.backIv.setOnClickListener(new ReloadClickListener(this));
		this.settingBackIv.setOnClickListener(new RefreshClickListener(this));

		// 设置快捷方式
		this.headAddShortcutIv.setOnClickListener(new ShortcutClickListener(this));
		this.titleAddShortcutIv.setOnClickListener(new ShortcutClickListener(this));
		

		// 设置分享
		this.settingShareIv.setOnClickListener(new ActionClickListener(this));
		this.titleShareIv.setOnClickListener(new UpUserBackClickListener(this));

		// 点击关注的监听
		this.subscribeBtn.setOnClickListener(new FollowClickListener(this));

		// 点击简介的监听
		this.introduceLayout.setOnClickListener(new ExpandToggleClickListener(this));
		


		// Fetches fresh data now; the receiver below listens for connectivity changes and a
		// login-success broadcast.
		requestUserInfo(false);

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("com.oblalio.group.ddLOGIN_SUCCESS_BROADCAST");
		registerReceiver(networkReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Catches a login that happened while this page was in the background, such as after the
		// follow button sent the user to log in.
		if (!networkLoaded && LoginStateUtil.isLoggedIn(getApplicationContext())) {
			networkLoaded = true;
			requestUserInfo(true);
		}
	}

	/**
	 * 绑定用户数据
	 */
	final void bindUserInfo() {
		boolean hasIntroduce = false;
		// Runs before the null check so a missing userInfo still gets the not-followed button
		// style.
		updateFollowButton();
		if (userInfo != null) {
			this.nameTv.setText(userInfo.getNickname());
			this.titleTv.setText(userInfo.getNickname());
			this.introduceTv.setVisibility(TextUtils.isEmpty(userInfo.getIntroduce()) ? View.GONE : View.VISIBLE);
			this.introduceTv.setText(userInfo.getIntroduce());
			// A pre-draw listener is added on each bind so the introduction's line layout is
			// checked once it is measured.
			this.introduceTv.getViewTreeObserver().addOnPreDrawListener(new TextLinesPreDrawListener(this));
			String avatar = userInfo.getAvatarUrl();
			// The avatar is reloaded only when its URL differs from the one recorded last and is
			// not empty.
			if(!lastAvatarUrl.equals(avatar) && !TextUtils.isEmpty(avatar)){
				ImageLoaderHelper.displayImageWithListener(headImg, avatar, new AvatarImageLoadListener(this));
			}
			if (userInfo.isAuthenticated()) {
				this.authentLayout.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(userInfo.getAutentContent())) {
					// Set only when a verification text exists; the fragments use it to decide
					// whether to show extra empty space for that row.
					hasIntroduce = true;
					authentTv.setVisibility(View.VISIBLE);
					this.authentTv.setText(userInfo.getAutentContent());
				} else {
					this.authentTv.setVisibility(View.GONE);
				}
				if (this.infoFragment != null) {
					this.infoFragment.setAuthentEmptyVisible(hasIntroduce);
				}
				if (this.followFragment != null) {
					this.followFragment.setAuthentEmptyVisible(hasIntroduce);
				}
			} else {
				this.authentTv.setVisibility(View.GONE);
				this.authentLayout.setVisibility(View.GONE);
			}
			this.fansNumberTv.setText(CommonUtils.formatNumber(userInfo.getFansNumber()));
			this.playerNumberTv.setText(CommonUtils.formatNumber(userInfo.getPlayerNumber()));
			// When the introduction is expanded the header keeps its measured height; otherwise it
			// is rebuilt from the dp sizes.
			updateHeaderOffsets(introduceExpanded);
		}
	}

	/**
	 * 更新关注按钮显示
	 */
	final void updateFollowButton() {
		// A null userInfo is treated as not followed.
		if (userInfo != null && userInfo.isFollowed()) {
			subscribeBtn.setChecked(true);
			subscribeBtn.showFollowedStyle();
		} else {
			subscribeBtn.setChecked(false);
			subscribeBtn.setIconResource(R.drawable.follow_uper);
			subscribeBtn.setBackgroundResource(R.drawable.shape_btn_follow_uper);
		}
	}

	/**
	 * 在桌面创建该UP主页面的快捷方式
	 */
	static void addShortcut(UpUserActivity upUserActivity) {
		if (upUserActivity.userInfo != null) {
			Context context = upUserActivity.activity;
			String shortcutUserId = upUserActivity.userInfo.getUserId();
			String shortcutName = upUserActivity.userInfo.getNickname();
			Bitmap icon = upUserActivity.shortcutIcon;
			// Uses the launcher's install-shortcut broadcast; duplicate false asks the launcher
			// not to add a second copy with the same name.
			Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", shortcutName);
			shortcutIntent.putExtra("duplicate", false);
			Intent launchIntent = new Intent("android.intent.action.VIEW");
			// The custom-scheme URI carries userId as a query parameter, which onCreate reads when
			// the extra is absent.
			launchIntent.setData(Uri.parse("wemeyouleyuan://youleyuan?userId=" + shortcutUserId + "&className=" + CLASS_NAME));
			shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
			// Falls back to the default head icon resource when no avatar bitmap has been kept
			// yet.
			if (icon != null) {
				shortcutIntent.putExtra("android.intent.extra.shortcut.ICON", icon);
			} else {
				shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
						Intent.ShortcutIconResource.fromContext(context, R.drawable.my_user_head_defualt_icon));
			}
			context.sendBroadcast(shortcutIntent);
			// The toast follows the broadcast directly; no reply from the launcher is awaited.
			ToastDialogs.showToast(upUserActivity.activity, upUserActivity.getString(R.string.shout_creat_success));
		} else {
			ToastDialogs.showToast(upUserActivity.activity, upUserActivity.getString(R.string.user_info_fail));
		}
	}

	final void goToEdit() { // 编辑个人资料
		startActivity(new Intent(this, UserInfoActivity.class).putExtra("userId", UserInfo.getCurrentUserId(this)));
	}

	final void exitToHome() { // 返回首页
		// Opens the home screen before finishing only when CommUtils.enabled is false and the
		// caller was HomeActivity.
		if (!CommUtils.enabled && HomeActivity.class.getName().equals(fromActivityName)) {
			AppNavigator.openHome(this);
		}
		this.finish();
	}

	static void reloadUserInfo(UpUserActivity upUserActivity) {
		upUserActivity.requestUserInfo(false);
	}

	/**
	 * 请求用户信息
	 * @param isLogin 是否为自动登陆的登陆成功回调
	 */
	private void requestUserInfo(boolean isLogin) {
		// Skips the call while a request is pending or without a user ID; a call skipped here is
		// not retried automatically.
		if ((requestingUserInfo) || (TextUtils.isEmpty(userId))) {
			return;
		}
		requestingUserInfo = true;
		// isLogin is handed to the callback so it can tell a refresh after login apart from a
		// normal load.
		UserApi.getInstance().getUserVideos(activity, userId, pageSize, new UserInfoResultCallback(this, isLogin));
	}

	public final void applyUserData(UpUserPageData userData) { // 加载up主数据
		if (userData != null) {
			this.userInfo = userData.getInfo();
			if (userData.getVideos() == null) {
				firstPageList.clear();
			} else {
				// A non-null list replaces the field by reference instead of being copied into it.
				firstPageList = userData.getVideos();
			}
			if (userData.getBdList() == null) {
				secondPageList.clear();
			} else {
				secondPageList = userData.getBdList();	
			}
			if (userData.getGameList() == null) {
				gameList.clear();
			} else {
				gameList = userData.getGameList();
			}

			// Pages are fetched by adapter position and type-checked, so a page of another type is
			// left alone.
			BaseFragment page1 =(BaseFragment) this.pagerAdapter.getItem(0);
			if ((page1 instanceof UpUserGameFragment)) {
				UpUserGameFragment infoFragment = (UpUserGameFragment) page1;
				// Example: exactly 26 items (pageSize) marks the list as having more; 25 marks it
				// complete.
				infoFragment.setItems(this.firstPageList, firstPageList.size() >= pageSize);
				infoFragment.refreshList();
			}

			BaseFragment page2 = (BaseFragment) this.pagerAdapter.getItem(1);
			if ((page2 instanceof UpUserVideoFragment)) {
				UpUserVideoFragment followFragment = (UpUserVideoFragment) page2;
				followFragment.setItems(this.secondPageList, secondPageList.size() >= pageSize);
				followFragment.refreshList();
			}
		}
	}

	/**
	 * 关注或取消关注
	 */
	static void toggleFollow(UpUserActivity upUserActivity) {
		// Three outcomes: no data shows an error toast, a missing login remembers the button and
		// leaves the request to login code 1003, and otherwise one follow request is sent unless
		// one is already running.
		if (upUserActivity.userInfo == null) {
			ToastDialogs.showToast(upUserActivity.activity, upUserActivity.getString(R.string.user_info_fail));
		} else if (!LoginActivity.checkLogin(upUserActivity.activity, 1003)) {
			upUserActivity.pendingView = upUserActivity.subscribeBtn;
		} else if (!upUserActivity.requestingFollow) {
			upUserActivity.requestingFollow = true;
			upUserActivity.subscribeBtn.start();
			// The current followed state is passed so the API can decide between following and
			// unfollowing.
			FollowApi.follow(upUserActivity.activity, upUserActivity.userInfo.isFollowed(), upUserActivity.userId,
					new AttentionResultCallback(upUserActivity));
		}
	}
	
	public final void shareUser() {
		if (userInfo != null) {
			// An empty introduction is shared as an empty string; the share URL is the configured
			// user URL plus the user ID.
			ShareManager.getInstance().share(this, AppConfig.FAIRGROUND_USER_URL + userInfo.getUserId(),
					userInfo.getAvatarUrl(), userInfo.getNickname(), TextUtils.isEmpty(userInfo.getIntroduce()) ? "" : userInfo.getIntroduce()
							, userInfo.getUserId(), AppConfig.CHANNEL_NAME + "");
		} else {
			ToastDialogs.showToast(activity, getString(R.string.user_info_fail));
		}
	}

	public final String getUpUserId() {
		return userId;
	}
	
	@Override
	public void onBackPressed() {
		exitToHome();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when onCreate finished early, in which case the receiver was never registered.
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
		if (userInfo != null) { // 发送关注信息
			// Posts the final user data, including follow state, with event code 6 when the page
			// closes.
			EventBus.getDefault().post(new FollowEvent(6, userId, userInfo));
		}
		// The shortcut bitmap is recycled here because it is not needed after the page is gone.
		if(shortcutIcon != null){
			BitmapUtil.recycle(shortcutIcon);
		}
	}
}
