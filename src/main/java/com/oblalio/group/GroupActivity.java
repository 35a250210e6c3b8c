/*
 * Shows one channel's group page: a header that collapses as you scroll, holding the channel's
 * name, avatar, counts and follow button, then a tab strip over a ViewPager of tab fragments, an
 * optional game download button and a footer button that hides on scroll. onCreate needs a
 * non-empty channel id extra. It fills the views from the locally cached Channel through
 * refreshView, then asks GroupTaskManager to load the channel with a GroupLoadCallback. Tab
 * fragments report list scrolls through onScrollRange, which moves the header, fades the title bar
 * and drives the footer only for the current tab. The download listener and install receiver are
 * attached in onResume and detached in onStop, and tab red-dot counts are written to the database
 * in onPause.
 */
package com.oblalio.group;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.oblalio.aini.LoginActivity;
import com.oblalio.channel.db.ChannelInfoDao;
import com.oblalio.channel.model.Channel;
import com.oblalio.channel.model.ChannelNavItem;
import com.oblalio.comm.AppConfig;
import com.oblalio.comm.BaseFragmentActivity;
import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.comm.model.ChannelMenuItem;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.quickreturn.ListViewScrollHelper;
import com.oblalio.comm.quickreturn.QuickReturnBuilder;
import com.oblalio.comm.quickreturn.QuickReturnListener;
import com.oblalio.comm.quickreturn.QuickReturnMode;
import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.util.AppNavigator;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.comm.util.FileUtils;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.comm.util.RomUtils;
import com.oblalio.game.api.GameApi;
import com.oblalio.game.data.GameRepository;
import com.oblalio.game.data.model.GameButtonHolder;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.download.DownloadButtonHelper;
import com.oblalio.game.download.DownloadManager;
import com.oblalio.game.download.listener.GameDownloadListener;
import com.oblalio.group.dd.R;
import com.oblalio.group.feed.TopicListFragment;
import com.oblalio.group.groupinfo.GroupTaskManager;
import com.oblalio.home.PositionCallback;
import com.oblalio.home.ScrollListener;
import com.oblalio.home.ScrollableContent;
import com.oblalio.home.utils.ParcelableSparseIntArray;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.api.ChannelApi;
import com.oblalio.message.model.MessageEvent;
import com.oblalio.message.reply.adapter.TopicListAdapter;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.settings.UserInfoActivity;
import com.oblalio.settings.floatdialog.FloatSettingDialog;
import com.oblalio.view.PagerMultiSwipeRefreshLayout;
import com.oblalio.view.ProgressButton;
import com.oblalio.view.SlidingTabLayout;
import com.oblalio.view.StatusView;
import com.oblalio.view.ToastDialogs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道小组首页
 */
public class GroupActivity extends BaseFragmentActivity implements GroupHost, PositionCallback, ScrollListener {

    /** 进入频道方式 */
    public static final String KEY_ENTER = "enter_type";
    /** 频道ID 必填*/
    public static final String KEY_ID = "channel_id";
    /** 进入时默认选中的TAB */
    public static final String KEY_TAB = "com.oblalio.group.GroupActivity.KEY_TAB";
    /**
     * Static, so it is shared by every instance: onResume sets it false and onDestroy sets it
     * true, so it reflects whichever instance last ran one of those.
     */
    public static boolean sDestroyed = false;
    /**
     * When true, onBackPressed opens the home screen and resets it before finishing or going back.
     */
    public static boolean exitPending = false;
    /**
     * Read from the KEY_ID extra in onCreate. It is used for the load request, for the
     * missing-channel event and as the statistics tracking value.
     */
    String channelId;
    private String userId;
    int enterType; // 频道入口方式

    /**
     * Registered in onResume for the two install actions and unregistered in onStop, so it only
     * listens while the page is started.
     */
    private BroadcastReceiver installReceiver;

    /**
     * Null until the database or the load result provides a channel. refreshView shows the empty
     * state while it is null, and most click and callback paths dereference it.
     */
    Channel channelInfo;

    private View contentView;
    public PagerMultiSwipeRefreshLayout refreshLayout;
    StatusView statusView;
    private TextView descText; // 频道描述
    ViewPager contentPager;
    GroupPagerAdapter pagerAdapter;

    ImageButton moreButton;
    private ImageButton backButton;

    ImageView bannerImage;
    private TextView nameText;
    TextView floatText;
    private TextView titleText;
    ImageView avatarImage;
    ProgressButton attentionButton;
    private TextView seatText;
    TextView attentionCount;
    private TextView topicCount; // 话题
    /**
     * A single drawable whose alpha updateTitleAlpha changes as the header scrolls. It is set
     * again as the title bar background on each update.
     */
    private ColorDrawable titleBackground;
    SlidingTabLayout tabLayout;
    private ImageButton floatImage;
    LinearLayout floatLayout;

    View titleBar;
    View channelInfoLayout;
    ViewGroup downloadContainer;
    ProgressBar downloadProgress;
    private DisplayImageOptions iconOptions, coverOptions;
    /**
     * Comes from the "isDown" extra. showDownloadGuide clears it when it does not start a
     * download, and showGuidePopup uses it to choose the popup text.
     */
    boolean autoDownload;
    /**
     * Comes from the "isPromotio" extra. showDownloadGuide acts only while it is true and then
     * resets it, and updatePromotionFloat hides the promotion bubble text while it is true.
     */
    private boolean isPromotion;
    /**
     * Created and shown at most once per activity in updatePromotionFloat. onResume dismisses and
     * re-shows it if it is still showing.
     */
    FloatSettingDialog promotionGuide;

    /**
     * When true, a back press calls finish() directly instead of the default back handling.
     */
    protected boolean finishOnBack;
    /**
     * Set by onChannelMissing so that onStop does not post the channel on EventBus for a channel
     * that is going away.
     */
    protected boolean finishing;
    /**
     * onScrollRange ignores scroll events for the header, title and footer until this is true. It
     * starts false.
     */
    protected boolean canHandleScroll;
    /**
     * True between onResume and onPause. showGuidePopup only builds its popup while this is true.
     */
    boolean isResumed;
    /**
     * True while a follow or unfollow request is in flight. clearFollowPending and onGotoLogin
     * reset it.
     */
    boolean followPending;
    int tabPosition;
    private GameDownloadListener downloadListener;

    /**
     * Binds the download container to the download manager's state for the channel's game.
     * Whichever of refreshView, showDownloadGuide or onResume first finds a game with an http
     * download URL creates it, and later calls reuse it.
     */
    GameButtonHolder downloadButtonInfo;

    /**本地保存游戏信息*/
    private GameInfo gameInfo;

    /**
     * Hides and shows sendButton as the topic list scrolls, using the footer height computed in
     * onCreate.
     */
    private QuickReturnListener quickReturnHelper;
    private DownloadManager downloadManager;

    private boolean pendingRefresh;
    /**
     * Makes the download-button exposure report fire once per time the header scrolls back within
     * scrollThreshold. It is cleared whenever the scroll position reaches the threshold.
     */
    private boolean guideShown;

    /**
     * guidePopup is the download hint under the download button and is set to null on back press
     * or by clearGuidePopup, so the next showGuidePopup builds it again. sortPopup is built once
     * in showScanModePopup and reused.
     */
    PopupWindow guidePopup, sortPopup;

    View headerContainer;

    /**
     * Index into scanModeOptions, where 0 is the reply-order string and 1 the topic-order string.
     * onCreate restores it from the "TopicScanMode" preference, and any other value would fail the
     * lookup in showScanModePopup.
     */
    int scanMode;
    /**
     * menuItems is cleared and refilled by each buildMenuItems call.
     */
    List scanModeOptions, menuItems;
    // 列表排序适配器
    TopicListAdapter scanModeAdapter;

    /**
     * scrollThreshold is compared with the computed list scroll position in onScrollRange to
     * decide when to check the download button exposure.
     */
    int headerOffset, scrollThreshold;

    /**
     * minTranslation is the lowest header translation onScrollRange allows. Zero means the header
     * is not yet measured, so refreshView posts LayoutMeasureTask. translationRange divides the
     * current translation to get the title fade fraction.
     */
    int minTranslation, translationRange;

    int headerHeight;

    ToastDialogs toastHelper;

    /**
     * Set in onCreate to the pixel size of dp_20.
     */
    int dpOffset;

    /**
     * 随列表滚动隐藏的底部按钮
     * */
    View sendButton;
    private final int hideDelay = 2000;
    /**
     * Set by refreshView: true when there was no channel to show and the empty state was
     * displayed.
     */
    boolean channelMissing;
    /**
     * List views registered by attachListView, keyed by tab key.
     */
    private SparseArrayCompat itemViews;
    /**
     * Row heights that ListViewScrollHelper uses to compute a list's scroll position. They are
     * saved under KEY_HEIGHTS and restored in onCreate, so offsets survive the activity being
     * recreated.
     */
    private ParcelableSparseIntArray itemHeights;
    Handler handler2;
    private static final String KEY_HEIGHTS = "com.oblalio.group.GroupActivity.KEY_HEIGHTS";

    private UserInfo userInfo; // 当前用户

    /**
     * downloadGuideTask is posted by showDownloadGuide 500 ms after the guide check. hideGuideTask
     * is posted by showGuidePopup 3000 ms after the popup appears.
     */
    Runnable downloadGuideTask;
    Runnable hideGuideTask;

    /**
     * Runs before onCreate, so only non-view state is set here. The receiver, handler and
     * runnables are given this activity for later use.
     */
    public GroupActivity() {
        itemHeights = new ParcelableSparseIntArray();
        pendingRefresh = false;
        installReceiver = new GameInstallReceiver(this);
        handler2 = new GroupActivityHandler(this, this);
        guideShown = false;
        headerOffset = 0;
        minTranslation = 0;
        translationRange = 0;
        canHandleScroll = false;
        isResumed = false;
        autoDownload = false;
        isPromotion = false;
        scanMode = 0;
        menuItems = null;
        channelMissing = false;
        itemViews = new SparseArrayCompat();
        downloadGuideTask = new DelayedRefreshRunnable(this);
        hideGuideTask = new DismissPopupRunnable(this);
    }

    /**
     * Static entry point for callbacks that need to end the pending state of a follow or unfollow
     * request.
     */
    static void clearFollowPending(GroupActivity groupActivity) {
        groupActivity.followPending = false;
    }

    /**
     * The order matters: image options, downloadManager and all listeners are ready before
     * refreshView(true) uses them, and the scan mode and promotion float are set before
     * loadChannelInfo starts the network request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores row heights before any list reports a scroll, so header offsets match the
        // restored list positions.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(KEY_HEIGHTS)) {
            itemHeights = savedInstanceState.getParcelable(KEY_HEIGHTS);
        }
        setContentView(R.layout.activity_group);
        Intent intent = getIntent();
        // Without a non-empty channel id the activity finishes right after setContentView, with no
        // view binding and no load.
        if (intent == null || intent.getExtras() == null || !intent.getExtras().containsKey(KEY_ID) || TextUtils.isEmpty(intent.getExtras().getString(KEY_ID))) {
            finish();
            return;
        }
        // Avatar options: corners rounded with a 63 dp radius, exact scaling, and the failure
        // colour while loading, for an empty URL and on error.
        coverOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.uil_failure)
                .showImageForEmptyUri(R.color.uil_failure)
                .showImageOnFail(R.color.uil_failure)
                .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(CommonUtils.dpToPx(this, 63)))
                .build();

        // Used for the banner image. The app icon stands in while loading, for an empty URL and on
        // error.
        iconOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.weme_app_icon)
                .showImageForEmptyUri(R.drawable.weme_app_icon)
                .showImageOnFail(R.drawable.weme_app_icon)
                .imageScaleType(ImageScaleType.NONE_SAFE).cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        Bundle bundle = intent.getExtras();

        channelId = bundle.getString(KEY_ID);
        // userId is empty when no user is logged in, and userInfo then stays null. The channel
        // lookup still receives the empty id.
        userId = UserInfo.getCurrentUserId(getApplication());
        enterType = bundle.getInt(KEY_ENTER, 0);
        autoDownload = bundle.getBoolean("isDown", false);
        isPromotion = bundle.getBoolean("isPromotio", false);
        if (!TextUtils.isEmpty(userId)) {
            userInfo = UserInfoDb.loadUserInfo(getApplication(), userId);
        }
        // Cached channel with the user's relation. It may be null on a first visit, and then
        // refreshView shows the empty state until a load result arrives.
        channelInfo = ChannelInfoDao.getChannelWithRelation(getApplication(), channelId, userId);

        contentView = findViewById(R.id.content);

        refreshLayout = (PagerMultiSwipeRefreshLayout) findViewById(R.id.refresh_container);

        statusView = (StatusView) findViewById(R.id.status_view);
        statusView.setContentView(contentView);
        contentPager = (ViewPager) findViewById(R.id.content_container);
        headerContainer = findViewById(R.id.header_container);

        titleBar = findViewById(R.id.titlebar);
        moreButton = (ImageButton) findViewById(R.id.group_more_imgbtn);
        backButton = (ImageButton) findViewById(R.id.group_title_back_iv);
        titleText = (TextView) findViewById(R.id.group_title_title_tv);
        nameText = (TextView) findViewById(R.id.group_name);
        descText = (TextView) findViewById(R.id.group_desc_txt);
        bannerImage = (ImageView) findViewById(R.id.group_banner_img);
        avatarImage = (ImageView) findViewById(R.id.group_avatar);
        attentionButton = (ProgressButton) findViewById(R.id.id_group_btn_attention);
        seatText = (TextView) findViewById(R.id.seat_tx_view);
        downloadContainer = (ViewGroup) findViewById(R.id.btn_download);
        downloadProgress = (ProgressBar) findViewById(R.id.pbgg_pb_progress);

        floatLayout = (LinearLayout) findViewById(R.id.group_float_linear);
        floatText = (TextView) findViewById(R.id.group_float_tv);
        floatImage = (ImageButton) findViewById(R.id.group_float_img);

        attentionCount = (TextView) findViewById(R.id.attention_number);
        topicCount = (TextView) findViewById(R.id.topic_number);
        channelInfoLayout = findViewById(R.id.header_channen_info_layout);
        tabLayout = (SlidingTabLayout) findViewById(R.id.header_tab);
        sendButton = findViewById(R.id.group_title_send);

        titleBackground = new ColorDrawable(getResources().getColor(R.color.home_header_bar_bg));

        tabLayout.init();
        tabLayout.setTabViewIds(R.layout.activity_group_tab_item);
        // The header starts at the top, so the title bar begins fully transparent with the light
        // icon set.
        updateTitleAlpha(0.0F);

        // Must be set before refreshView(true), which reads the game's download state from it.
        downloadManager = DownloadManager
                .getInstance(
                        activity
                                .getApplicationContext());
        // Footer height is the send button size plus a 16 dp margin, the distance the quick-return
        // footer moves to leave the screen.
        int footerHeight = getResources().getDimensionPixelOffset(R.dimen.btn_send_size)
                + getResources().getDimensionPixelOffset(R.dimen.dp_16);
        quickReturnHelper = new QuickReturnBuilder(QuickReturnMode.FOOTER)
                .setFooterView(sendButton)
                .setFooterHeight(footerHeight).enable().build();
        tabLayout.setOnPageChangeListener(new GroupPageChangeListener(this));
        titleBar.setOnClickListener(new ExitClickListener(this));
        sendButton.setOnClickListener(new ShareClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        floatImage.setOnClickListener(new PromotionCloseClickListener(this));
        avatarImage.setOnClickListener(new OpenChatClickListener(this));
        nameText.setOnClickListener(new OpenChatClickListener(this));
        attentionButton.setOnClickListener(new FocusClickListener(this));
        titleText.setOnClickListener(new SharePageClickListener(this));
        statusView.setRetryListener(new NetworkRetryClickListener(this));
        statusView.setNetworkListener(new NetworkReloadClickListener(this));
        refreshLayout.setOnRefreshListener(new CurrentPageRefreshListener(this));
        downloadContainer.setOnClickListener(new GameDownloadClickListener(this));
        downloadListener = new GameDownloadCallback(this);
        moreButton.setOnClickListener(new ChannelMenuClickListener(this));
        // First pass uses only cached data and builds the pager tabs.
        refreshView(true);

        // The stored value goes through Integer.parseInt, so it must be a decimal number, and it
        // is only read when non-empty.
        String scanMode2 = PrefUtil
                .getString(getApplicationContext(),
                        "TopicScanMode");
        if (!TextUtils.isEmpty(scanMode2)) {
            scanMode = Integer.parseInt(scanMode2);
        }
        updatePromotionFloat();
        loadChannelInfo();
        dpOffset = getResources().getDimensionPixelSize(R.dimen.dp_20);
    }

    /**
     * paramBoolean true also creates or re-sets the pager tabs and tab strip. False only updates
     * the header, the red dots and the download button. A null channel shows the empty state and
     * returns before touching anything else.
     */
    protected final void refreshView(boolean paramBoolean)
    {
        if (this.channelInfo == null)
        {
            this.channelMissing = true;
            this.statusView.showEmpty();
            return;
        }
        this.channelMissing = false;
        this.statusView.showContent();
        this.nameText.setText(this.channelInfo.getName());
        this.titleText.setText(this.channelInfo.getName());
        if (!TextUtils.isEmpty(this.channelInfo.getChannelDescription()))
        {
            this.descText.setVisibility(View.VISIBLE);
            this.descText.setText(this.channelInfo.getChannelDescription());
        }
        else
        {
            this.descText.setVisibility(View.GONE);
        }
        // The avatar URL asks for a square image at dp_96 pixels on both sides.
        int i = getResources().getDimensionPixelOffset(R.dimen.dp_96);
        String avatarUrl = ImageUtils.buildPicUrl(this.channelInfo.getChannelHeadUrl(), i, i, 4);
        ImageLoader.getInstance().displayImage(avatarUrl, this.avatarImage, this.coverOptions, null);
        ImageLoader.getInstance().displayImage(this.channelInfo.getBgUrl(), this.bannerImage, this.iconOptions, null);
        this.attentionCount.setText(String.valueOf(this.channelInfo.getPeopleCount()));
        this.topicCount.setText(String.valueOf(this.channelInfo.getTopicCount()));
        attachFocusButton(this.channelInfo.getChannelType());
        // A zero minTranslation means the header has not been measured. The task is posted to
        // tabLayout so it runs after layout.
        if (this.minTranslation == 0) {
            this.tabLayout.post(new LayoutMeasureTask(this));
        }
        if ((paramBoolean) && (this.channelInfo != null))
        {
            // The first call creates the adapter. Later calls reuse it and reset its tabs, so
            // existing fragments stay in the same FragmentManager.
            if (this.pagerAdapter == null)
            {
                this.pagerAdapter = new GroupPagerAdapter(this, getSupportFragmentManager(), this.channelInfo);
                this.pagerAdapter.registerDataSetObserver(new PagerDataObserver(this));
                this.contentPager.setAdapter(this.pagerAdapter);
            }
            else
            {
                this.pagerAdapter.setupTabs(this, this.channelInfo);
                this.pagerAdapter.notifyDataSetChanged();
            }
            this.tabLayout.setTabTypes(this.pagerAdapter.getTabTypes());
            this.tabLayout.setTabTitles(this.pagerAdapter.getTabTitles());
            // The offscreen limit equals the tab count, so every tab's fragment and list stay
            // alive and can keep reporting scrolls.
            this.contentPager.setOffscreenPageLimit(this.pagerAdapter.getCount());
            this.tabLayout.setViewPager(this.contentPager);
            this.tabLayout.setFirstTabIcon(R.drawable.topic_manager_down);
            this.tabLayout.setOnTabClickListener(new RefreshClickListener(this));
            Bundle extras = getIntent().getExtras();
            // KEY_TAB names a tab type, not a position. Only a position above 0 moves the pager,
            // since 0 is already current and a negative result means no such tab.
            if ((extras != null) && (extras.containsKey(KEY_TAB)))
            {
                int tab = extras.getInt(KEY_TAB);
                int position = this.pagerAdapter.indexOfType(tab);
                if (position > 0) {
                    this.contentPager.setCurrentItem(position);
                }
            }
        }
        // Replays the stored red-dot count of each tab into the tab strip. onPositionChanged maps
        // each type to its position.
        List navItems = this.channelInfo.getTabList();
        if ((navItems != null) && (!navItems.isEmpty()))
        {
            int j = navItems.size();
            for (int k = 0; k < j; k++)
            {
                ChannelNavItem temp = (ChannelNavItem) navItems.get(k);
                onPositionChanged(temp.type, temp.redDot);
            }
        }
        // The button shows only for a game with an http download URL. Otherwise it is INVISIBLE,
        // which keeps its layout space.
        this.gameInfo = GameRepository.getGame(getApplicationContext(), this.channelInfo.getGameId());
        if ((this.gameInfo != null) && (RequestUtils.isHttpUrl(this.gameInfo.getDownloadUrl()))) {
            this.downloadContainer.setVisibility(View.VISIBLE);
            if (this.downloadButtonInfo == null)
            {
                this.downloadButtonInfo = new GameButtonHolder();
                this.downloadButtonInfo.state = this.downloadManager.getState(this.gameInfo.getGameId());
                this.downloadButtonInfo.manager = this.downloadManager;
                this.downloadButtonInfo.packageName = this.gameInfo.getPackageName();
                this.downloadButtonInfo.gameId = this.gameInfo.getGameId();
                this.downloadButtonInfo.url = this.gameInfo.getDownloadUrl();
                this.downloadButtonInfo.bindView(this.downloadContainer);
            }
            DownloadButtonHelper.showDownloadButton(getApplicationContext(), this.downloadButtonInfo);
        } else {
            this.downloadContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Acts only once per promotion entry: isPromotion is reset at the end whether or not a
     * download or guide was started.
     */
    public final void showDownloadGuide()
    {
        if (!this.isPromotion) {
            return;
        }
        // Nothing is started when the game is unknown or its package is already installed.
        if ((this.gameInfo != null) && !FileUtils.isPackageInstalled(this.activity, this.gameInfo.getPackageName()))
        {
            // The download starts on its own only when the "isDown" flag was set and the network
            // type string is "1". Otherwise the flag is cleared, which also selects the other
            // popup text in showGuidePopup.
            if ((this.autoDownload) && ("1".equals(CommonUtils.getNetworkType(this.activity))))
            {
                if (this.downloadButtonInfo == null)
                {
                    this.downloadButtonInfo = new GameButtonHolder();
                    this.downloadButtonInfo.state = this.downloadManager.getState(this.gameInfo.getGameId());
                    this.downloadButtonInfo.manager = this.downloadManager;
                    this.downloadButtonInfo.packageName = this.gameInfo.getPackageName();
                    this.downloadButtonInfo.gameId = this.gameInfo.getGameId();
                    this.downloadButtonInfo.url = this.gameInfo.getDownloadUrl();
                    this.downloadButtonInfo.bindView(this.downloadContainer);
                }
                DownloadButtonHelper.startDownload(this.activity
                        , this.avatarImage, this.downloadButtonInfo
                        , DownloadButtonHelper.DEFAULT_MODE);
            }
            else
            {
                this.autoDownload = false;
            }
            // The guide is posted only while this preference is empty. showGuidePopup writes "1"
            // to it, so the guide appears once per install.
            if (TextUtils.isEmpty(PrefUtil.getString(this.activity, "enter_guide_download_key"))) {
                handler.postDelayed(this.downloadGuideTask, 500L);
            }
        }
        this.isPromotion = false;
    }

    /**
     * The float layout shows only when the channel's float status is "1" and the float-click flag
     * preference is empty. The bubble text shows only the first time and not on a promotion entry.
     * It is hidden by HideViewTask after 2000 ms, and the preference is written so it does not
     * show again.
     */
    public final void updatePromotionFloat()
    {
        if ((this.channelInfo != null) && ("1".equals(this.channelInfo.getChanelFwStatus()))) {
            if (TextUtils.isEmpty(PrefUtil.getString(getApplication(), "promotion_goto_click_float_flag"))) {
                if (TextUtils.isEmpty(PrefUtil.getString(getApplication(), "key_promotion_writte")) && !this.isPromotion) {
                    this.floatText.setVisibility(View.VISIBLE);
                } else {
                    this.floatText.setVisibility(View.GONE);
                }
                if (this.promotionGuide == null) {
                    this.promotionGuide = new FloatSettingDialog(this);
                    this.promotionGuide.show();
                }
                this.floatLayout.setVisibility(View.VISIBLE);
                if (this.floatText.getVisibility() == View.VISIBLE) {
                    this.floatText.postDelayed(new HideViewTask(this), 2000L);
                    // 保存推广气泡已经显示到本地
                    PrefUtil.putString(getApplication(), "key_promotion_writte", "ok");
                }
            } else {
                this.floatLayout.setVisibility(View.GONE);
            }
        } else {
            this.floatLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When offline with no cached channel, the no-network state is shown. With a cached channel
     * the request is still sent while offline.
     */
    final void loadChannelInfo() {
        if (!CommonUtils.isNetworkConnected(this.activity) && channelInfo == null)
        {
            statusView.showNoNetwork();
        } else
        {
            GroupTaskManager.loadGroupInfo(this.channelId, this.userId, new GroupLoadCallback(this, this));
        }
    }

    /**
     * Sets the local red-dot count of every tab with the given type to zero, then sends the reset
     * to GroupTaskManager with the device fingerprint, both channel ids, the user id and the type.
     * The zeroed counts reach the database on the next onPause. It does nothing when the channel
     * is null.
     */
    protected final void clearTabDot(int paramInt)
    {
        if (this.channelInfo != null)
        {
            List navItems = this.channelInfo.getTabList();
            int temp = navItems.size();
            int i = 0;
            while (i < temp)
            {
                ChannelNavItem localObject = (ChannelNavItem) navItems.get(i);
                if (localObject.type == paramInt) {
                    localObject.redDot = 0;//清除圆点数
                }
                i += 1;
            }
            GroupTaskManager.resetTabDot(DeviceInfo.getDeviceFingerprint(getApplication()), this.channelInfo.getId(), UserInfo.getCurrentUserId(getApplication()), paramInt, this.channelInfo.getChannelServerId());
            return;
        }
    }

    /**
     * Writes the tab list, with its red-dot counts, as JSON into the "tab_types" column so the
     * dots survive leaving the page. The number of updated rows is logged.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        if (channelInfo != null) {
            String localObject = ChannelNavItem.toJson(channelInfo.getTabList());
            ContentValues values = new ContentValues();
            values.put("tab_types", localObject);
            int i = ChannelInfoDao.updateChannelValues(getApplication(), values, channelInfo.getId());
            AppLog.logInfo("saveTabDots", "", String.valueOf(i));
        }
    }

    /**
     * Puts the follow button into its progress state and marks the request pending. FollowCallback
     * receives the result. channelInfo must be non-null.
     */
    static void followChannel(GroupActivity groupActivity) {
        groupActivity.attentionButton.start();
        groupActivity.followPending = true;
        ChannelApi.followChannel(groupActivity.getApplication(), groupActivity.channelInfo.getChannelServerId(),
                groupActivity.channelInfo.getId(), new FollowCallback(groupActivity));
    }

    /** Sends the unfollow request; ChannelFocusCallback takes the result. */
    final void onCancelFocusClick() {
        attentionButton.start();
        followPending = true;
        ChannelApi.unfollowChannel(getApplication(), channelInfo.getChannelServerId(),
                channelInfo.getId(), new ChannelFocusCallback(this));
    }

    /** Shows the follow button as followed for channel type 1, else as not followed. */
    final void attachFocusButton(int channelType) {
        // The checked state follows the channel type alone, so any follow or unfollow in progress
        // shows as the stored state again.
        attentionButton.setChecked(channelType == 1);
        attentionButton.setClickableState(false);
    }

    /**
     * Resets the follow button to the stored channel state and clears the pending flag before
     * sending the user to login.
     */
    final void onGotoLogin() {
        attachFocusButton(channelInfo.getChannelType());
        clearFollowPending(this);
        LoginActivity.checkLogin(this, 0);
    }

    /**
     * Uses channelInfo's id, so it needs a loaded channel. onChannelMissing below uses the
     * intent's channelId instead and also sets finishing, so onStop skips posting the channel.
     */
    static void onChannelDeleted(GroupActivity groupActivity) {
        EventBus.getDefault().post(new MessageEvent(4, groupActivity.channelInfo.getId()));
        ToastDialogs.showToast(groupActivity.getApplication(),
                groupActivity.getResources().getString(R.string.channel_maybe_delete));
        groupActivity.finish();
    }

    static void onChannelMissing(GroupActivity groupActivity, Context context) {
        EventBus.getDefault().post(new MessageEvent(4, groupActivity.channelId));
        ToastDialogs.showToast(context, groupActivity.getResources().getString(R.string.channel_maybe_delete));
        groupActivity.finishing = true;
        groupActivity.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Each registration here is matched by a removal in onStop. The game is read again so the
     * download button reflects the repository each time the page returns.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        isResumed = true;
        if (downloadManager != null) {
            downloadManager.addListener(downloadListener);
        }
        if ((promotionGuide != null) && (promotionGuide.isShowing()))
        {
            promotionGuide.dismiss();
            promotionGuide.show();
        }
        if (installReceiver != null)
        {
            IntentFilter localIntentFilter = new IntentFilter();
            localIntentFilter.addAction("com.oblalio.group.dd.installed.app.success");
            localIntentFilter.addAction("com.oblalio.group.dd.installing.game");
            registerReceiver(installReceiver, localIntentFilter);
        }
        if (this.channelInfo != null)
        {
            GameInfo game = GameRepository.getGame(getApplicationContext(), this.channelInfo.getGameId());
            if ((game != null) && (RequestUtils.isHttpUrl(game.getDownloadUrl()))) {
                this.downloadContainer.setVisibility(View.VISIBLE);
                if (this.downloadButtonInfo == null) {
                    this.downloadButtonInfo = new GameButtonHolder();
                    this.downloadButtonInfo.state = this.downloadManager.getState(game.getGameId());
                    this.downloadButtonInfo.manager = this.downloadManager;
                    this.downloadButtonInfo.packageName = game.getPackageName();
                    this.downloadButtonInfo.gameId = game.getGameId();
                    this.downloadButtonInfo.url = game.getDownloadUrl();
                    this.downloadButtonInfo.bindView(this.downloadContainer);
                }
                DownloadButtonHelper.showDownloadButton(getApplicationContext(), this.downloadButtonInfo);
            } else {
                this.downloadContainer.setVisibility(View.INVISIBLE);
            }
        }
        // The statistics preference holds this channel id only while the page is between onResume
        // and onStop.
        sDestroyed = false;
        PrefUtil.putString(getApplicationContext(), "new_Statistics_team_track", this.channelId);
    }

    /**
     * Cancels the channel info load task and resets TopicListFragment's static loadCount to 1 for
     * the next page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GroupTaskManager.cancelInfoTask();
        sDestroyed = true;
        TopicListFragment.loadCount = 1;
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * the call is wrapped and the exception is only printed. Unless the channel is being removed,
     * the current channel is posted on EventBus.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        if (this.downloadManager != null) {
            this.downloadManager.removeListener(this.downloadListener);
        }
        if (this.installReceiver != null) {
            try
            {
                unregisterReceiver(this.installReceiver);
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
            }
        }
        if ((!this.finishing) && (this.channelInfo != null)) {
            EventBus.getDefault().post(this.channelInfo);
        }
        PrefUtil.putString(getApplication(), "new_Statistics_team_track", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A showing guide popup is dismissed and set to null first. A pending exit opens the home
     * screen, and then either finish() or the default back runs.
     */
    @Override
    public void onBackPressed() {
        if ((this.guidePopup != null) &&
                (this.guidePopup.isShowing()))
        {
            this.guidePopup.dismiss();
            this.guidePopup = null;
        }
        if (exitPending) {
            AppNavigator.openHome(this);
            exitPending = false;
        }
        if (this.finishOnBack) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * paramInt1 is the first visible item, so pull-to-refresh is enabled only at the top of the
     * list. Only the list whose key (paramInt4) matches the current tab moves the header. The
     * translation is max(-scrollY, minTranslation): with minTranslation -400, scrollY 300 gives
     * -300 and scrollY 600 stops at -400.
     */
    @Override
    public final void onScrollRange(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        boolean bool = paramInt1 == 0;
        if (this.refreshLayout != null) {
            this.refreshLayout.setEnabled(bool);
        }
        if (this.canHandleScroll && this.pagerAdapter.getKeyAt(this.contentPager.getCurrentItem()) == paramInt4 && this.canHandleScroll) {
            GroupBaseFragment currentTab = pagerAdapter.getGroupFragment(contentPager.getCurrentItem());
            if (currentTab instanceof ScrollableContent) {
                int scrollY = ListViewScrollHelper.computeScrollPosition(paramAbsListView, this.itemHeights);
                headerContainer.setTranslationY(Math.max(-scrollY, minTranslation));
                if (scrollY < scrollThreshold) {
                    // 下载按钮首次完整可见时上报一次曝光
                    if (!this.guideShown) {
                        // The exposure is reported only for a visible button of a game that is not
                        // installed. In every other case it is marked as handled, so it is checked
                        // again only after scrolling past the threshold.
                        if (this.downloadContainer.getVisibility() == View.VISIBLE) {
                            if (!FileUtils.isPackageInstalled(this.activity, this.gameInfo.getPackageName())) {
                                Rect localRect = new Rect();
                                this.refreshLayout.getHitRect(localRect);
                                // getLocalVisibleRect overwrites localRect and returns true when
                                // the button has a visible area on screen.
                                if (this.downloadContainer.getLocalVisibleRect(localRect)) {
                                    this.guideShown = true;
                                    String gameID = AppConfig.STAT_DOWNLOAD_SHOW + ":" + this.channelInfo.getGameId();
                                    GameApi.reportGameExposure(0, "", gameID);
                                }
                            } else {
                                this.guideShown = true;
                            }
                        } else {
                            this.guideShown = true;
                        }
                    }
                } else {
                    this.guideShown = false;
                }
                // The translation-to-range ratio is multiplied by 5 and reduced by 4, so the title
                // fades in only over the last fifth of the header travel: a ratio of 0.8 gives 0,
                // 0.9 gives 0.5 and 1.0 gives 1. updateTitleAlpha clamps the result to 0..255.
                updateTitleAlpha(UserInfoActivity.clampAlpha(UserInfoActivity.clampAlpha(headerContainer.getTranslationY() / translationRange) * 5.0F - 4.0F));
                // The quick-return footer reacts only to the topic list tab.
                if ((currentTab instanceof TopicListFragment)) {
                    quickReturnHelper.onScroll(paramAbsListView, paramInt1, paramInt2, paramInt3);
                }
            }
        }
    }

    /**
     * Passes the list's scroll-state change to the quick-return helper so it can settle the
     * footer.
     */
    @Override
    public final void onScrollPosition(AbsListView view, int paramInt1, int paramInt2)
    {
        AppLog.logInfo("OnSCROLLSTATECHANGED", "", "HEHE");
        quickReturnHelper.onScrollStateChanged(view, paramInt1);
    }

    @Override
    public final Channel getChannelInfo() {
        return channelInfo;
    }

    /**
     * The alpha is 255 times the fraction, clamped to 0..255, so 0.5 gives 127. The title text
     * stays white with that alpha in its top byte. At zero alpha the icons meant for the banner
     * are used, and otherwise the bar icons. setBackground needs API 16 and setBackgroundDrawable
     * is the older call.
     */
    private void updateTitleAlpha(float fraction) {
        int alpha = (int) (255.0F * fraction);
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 255) {
            alpha = 255;
        }
        this.titleBackground.setAlpha(alpha);
        this.titleText.setTextColor(alpha << 24 | 0xffffff);
        if (alpha == 0.0F) {
            this.moreButton.setImageResource(R.drawable.group_menu_more_icon);
            this.backButton.setImageResource(R.drawable.group_back_icon);
        } else {
            this.moreButton.setImageResource(R.drawable.more_three_point);
            this.backButton.setImageResource(R.drawable.user_title_back_iv_selector);
        }
        if (RomUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN))
            titleBar.setBackground(titleBackground);
        else
            titleBar.setBackgroundDrawable(titleBackground);
    }

    /**
     * paramInt1 is a tab type and paramInt2 its red-dot count. Types that have no tab, and any
     * call before the adapter exists, are ignored.
     */
    @Override
    public final void onPositionChanged(int paramInt1, int paramInt2)
    {
        if (this.pagerAdapter == null) {
            return;
        }
        paramInt1 = this.pagerAdapter.indexOfType(paramInt1);
        if (paramInt1 >= 0) {
            this.tabLayout.setTabDotVisible(paramInt1, paramInt2);
        }
    }

    @Override
    public final void setRefreshing(boolean paramBoolean)
    {
        this.refreshLayout.setRefreshing(paramBoolean);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_HEIGHTS, this.itemHeights);
    }

    /**
     * Registers the tab's list, then lets the refresh layout track the scroll views of all tabs.
     * If none of them is swipeable, or the caller asks, it narrows them to this tab's views only.
     */
    @Override
    public final void attachListView(int keyId, View view, boolean paramBoolean)
    {
        if (view != null) {
            this.itemViews.put(keyId, view);
        }
        this.refreshLayout.setScrollableIds(this.pagerAdapter.getAllScrollViews());
        if ((this.refreshLayout.getSwipeableCount() <= 0) || (paramBoolean)) {
            this.refreshLayout.setScrollableIds(this.pagerAdapter.getScrollViews(keyId));
        }
    }

    static void clearGuidePopup(GroupActivity groupActivity) {
        groupActivity.guidePopup = null;
    }

    /**
     * The popup is built only when none exists and the page is resumed, so a paused page returns
     * without showing it. It drops below the download button, shifted left by a thirtieth of the
     * button width and 5 px down, with -2 meaning WRAP_CONTENT. hideGuideTask is posted for 3000
     * ms, and the preference stops showDownloadGuide from posting it again.
     */
    static void showGuidePopup(GroupActivity groupActivity) {
        if (groupActivity.downloadContainer != null) {
            if (groupActivity.guidePopup == null && groupActivity.isResumed) {
                View view = LayoutInflater.from(groupActivity)
                        .inflate(R.layout.game_download_guide_popuwindow_show, null);
                ((TextView) view.findViewById(R.id.guide_popuwidow_tx))
                        .setText(groupActivity.autoDownload ? R.string.onclick_download_game
                        : R.string.start_download_game);
                groupActivity.guidePopup = new PopupWindow(view, -2, -2, false);
            }
            if (groupActivity.guidePopup == null) {
                return;
            }
            groupActivity.guidePopup.showAsDropDown(groupActivity.downloadContainer,
                    -groupActivity.downloadContainer.getWidth() / 30, 5);
            handler.postDelayed(groupActivity.hideGuideTask, 3000L);
            PrefUtil.putString(groupActivity.activity, "enter_guide_download_key", "1");
        }
    }

    /**
     * The list is reused if it already exists. The order is: the follow entry when a channel is
     * loaded, the notice entry when the channel has tab type 32, then the download manager entry,
     * whose badge is the uninstalled count (3 gives "3", 0 gives an empty string).
     */
    static void buildMenuItems(GroupActivity groupActivity) {
        if (groupActivity.menuItems != null) {
            groupActivity.menuItems.clear();
        } else {
            groupActivity.menuItems = new ArrayList<>();
        }
        // The follow entry reads by the channel type: type 1 is followed, so it offers to unfollow.
        if (groupActivity.channelInfo != null) {
            groupActivity.menuItems.add(new ChannelMenuItem(groupActivity.getResources().getString(
                    groupActivity.channelInfo.getChannelType() == 1 ? R.string.channel_cancel_focus : R.string.channel_take_focus), ""));
        }
        if (groupActivity.channelInfo != null && groupActivity.channelInfo.hasTabType(32)) {
            ChannelMenuItem noticeItem = new ChannelMenuItem(groupActivity.getResources()
                    .getString(R.string.group_tab_notice), "");
            groupActivity.menuItems.add(noticeItem);
        }
        int downloadCount = DownloadButtonHelper.getUninstalledCount(groupActivity.activity.getApplicationContext());
        String countText = downloadCount > 0 ? String.valueOf(downloadCount) : "";
        ChannelMenuItem downloadItem = new ChannelMenuItem(groupActivity.getResources()
                .getString(R.string.setting_dowm_manager), countText);
        groupActivity.menuItems.add(downloadItem);
    }

    /**
     * The list and popup are built only on the first call and reused afterwards. Each call marks
     * the current scan mode as selected and centres the popup under the tab layout: a 1080 px tab
     * view and a 400 px menu give an offset of 340, and a negative offset becomes 0. The popup
     * sits 1 dp up and switches the first tab's arrow to the up icon.
     */
    static void showScanModePopup(GroupActivity groupActivity) {
        if (groupActivity.sortPopup == null) {
            groupActivity.scanModeOptions = new ArrayList<>();
            groupActivity.scanModeOptions.add(groupActivity.getString(R.string.scan_mode_reply));
            groupActivity.scanModeOptions.add(groupActivity.getString(R.string.scan_mode_topic));
            View view = LayoutInflater.from(groupActivity).inflate(R.layout.manager_topic_listview, null);
            ListView listView = (ListView) view.findViewById(R.id.manager_lv);
            groupActivity.scanModeAdapter = new TopicListAdapter(groupActivity, groupActivity.scanModeOptions);
            listView.setAdapter(groupActivity.scanModeAdapter);
            groupActivity.sortPopup = new PopupWindow(view, ImageUtils.menuWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            listView.setOnItemClickListener(new ScanModeItemClickListener(groupActivity));
            groupActivity.sortPopup.setOnDismissListener(new PopupDismissListener(groupActivity));
        }
        groupActivity.scanModeAdapter.setSelected((String) groupActivity.scanModeOptions.get(groupActivity.scanMode));
        groupActivity.scanModeAdapter.notifyDataSetChanged();
        View tabView = groupActivity.tabLayout.findViewById(R.id.tab_layout);
        // 弹窗在标签栏下方居中显示
        int offsetX = (tabView.getWidth() - ImageUtils.menuWidth) / 2;
        groupActivity.sortPopup.setOutsideTouchable(true);
        // The popup is outside-touchable and focusable, with a background drawable, so a tap
        // outside it or a back press dismisses it.
        groupActivity.sortPopup.setBackgroundDrawable(new ColorDrawable());
        groupActivity.sortPopup.setFocusable(true);
        groupActivity.sortPopup.showAsDropDown(tabView, offsetX <= 0 ? 0 : offsetX,
                -CommonUtils.dpToPx(groupActivity.getApplicationContext(), 1.0F));
        groupActivity.tabLayout.setFirstTabIcon(R.drawable.topic_manager_up);
    }

    /**
     * Shows the refresh spinner and asks the first tab's fragment for page 1, if that fragment
     * exists.
     */
    static void refreshFirstTab(GroupActivity groupActivity) {
        groupActivity.refreshLayout.setRefreshing(true);
        GroupBaseFragment firstTab = groupActivity.pagerAdapter.getGroupFragment(0);
        if (firstTab != null) {
            firstTab.requestData(firstTab, 1);
        }
    }
}
