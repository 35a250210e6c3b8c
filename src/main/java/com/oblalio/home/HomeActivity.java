/*
 * Hosts the app's four-tab home screen: a non-swipeable CustomViewPager filled by
 * FragmentTabAdapter and driven by a SlidingTabLayout, with a title bar whose views, text and
 * alpha follow the selected page. onCreate builds the fragments, wires listeners, registers
 * broadcast receivers and EventBus, and starts the update check; onDestroy undoes those
 * registrations, while the accelerometer listener and the wifi update receiver are paired in
 * onResume and onPause. Page scrolls stamp hasScrolled and lastScrollTime, which
 * shouldHandleScroll reads to drop list scroll events for a second before they reach
 * quickReturnListener. Static fields such as currentPage, updateChecked and isForeground are
 * shared with other code and outlive a single activity instance.
 */
package com.oblalio.home;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalio.aini.broadcast.AiniBroadcast;
import com.oblalio.channel.game.model.GameItem;
import com.oblalio.channel.game.util.GameNavigator;
import com.oblalio.comm.BaseFragmentActivity;
import com.oblalio.comm.WemeApplication;
import com.oblalio.comm.AppConfig;
import com.oblalio.comm.quickreturn.QuickReturnListener;
import com.oblalio.comm.statistics.report.StatisticsReporter;
import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.comm.util.CrashHandler;
import com.oblalio.comm.util.EntryNavigator;
import com.oblalio.comm.media.SensorGestureListener;
import com.oblalio.game.view.CustomViewPager;
import com.oblalio.group.dd.R;
import com.oblalio.home.fragment.GameTabFragment;
import com.oblalio.home.fragment.OnTabChangeListener;
import com.oblalio.home.fragment.UserInfoFragment;
import com.oblalio.home.fragment.HomeGameFragment;
import com.oblalio.home.fragment.HomePageVideoFragment;
import com.oblalio.home.utils.ParcelableSparseIntArray;
import com.oblalio.jni.main;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.manager.MessageNavigator;
import com.oblalio.message.manager.DelayScheduler;
import com.oblalio.notify.center.NotifyFactory;
import com.oblalio.search.util.SearchLauncher;
import com.oblalio.settings.floatdialog.SettingsNavigator;
import com.oblalio.settings.update.CappUpdate;
import com.oblalio.settings.update.WifiUpdateService;
import com.oblalio.view.BooleanEvent;
import com.oblalio.view.SlidingTabLayout;
import com.oblalio.view.ToastDialogs;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 主界面
 */
public class HomeActivity extends BaseFragmentActivity implements
        ScrollCallback, PositionCallback, ViewPager.OnPageChangeListener,
        View.OnClickListener, OnTabChangeListener, ScrollListener {

    /**
     * Tab position of the recommend page; it is passed to GameTabFragment.newInstance and compared
     * with the pager's current item when the title bar is laid out and when touches are
     * dispatched.
     */
    public static int recommendTabIndex = 1;
    /**
     * Tab position of the download page; applyIntentExtras jumps here for a downloadGameId extra,
     * and shouldHandleScroll and onPositionChanged treat it as a special case.
     */
    public static int downloadTabIndex = 3;

    /**
     * 当前显示的Fragment位置
     */
    public static int currentPage = 0;

    public static boolean hasShownGuide = false;

    /**
     * 版本检测是否完成
     */
    public static boolean updateChecked = false;

    private static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * Per-tab heights, written to and read back from the saved instance state under KEY_HEIGHTS so
     * they survive recreation.
     */
    private ParcelableSparseIntArray tabHeights = new ParcelableSparseIntArray();

    public static boolean isActive = false;

    boolean exitPending;

    Handler handler;

    Runnable delayedTask;

    /**
     * Stays false until prepareLayout runs; applyIntentExtras, onScrollRange and onScrollPosition
     * do nothing before then.
     */
    boolean isPageReady = false;

    /**
     * Time of the last back press that showed the exit hint; onKeyDown compares the next press
     * against it with a 2000 ms window.
     */
    private long lastBackPressTime;

    /**
     * 进度条
     */
    private View titleProgressBar;

    /**
     * 标题栏搜索按钮
     */
    private ImageView searchIcon;

    /**
     * 标题栏
     */
    View titleBarLayout;

    /**
     * 游戏下载
     */
    private View gameDownLayout;

    private Button feedButton;

    /**
     * 标题栏文本
     */
    private TextView titleText;

    /**
     * 选项卡
     */
    private SlidingTabLayout tabLayout;

    /**
     * 主Fragment
     */
    private GameTabFragment mainFragment;

    private HomeGameFragment discoverFragment;

    private UserInfoFragment downloadFragment;

    /**
     * Fragment适配器
     */
    FragmentTabAdapter pagerAdapter;

    /**
     * 所有Fragment集合
     */
    private SparseArrayCompat fragments = new SparseArrayCompat();

    /**
     * 自定义ViewPager
     */
    private CustomViewPager viewPager;

    /**
     * 滚动隐藏监听器
     */
    private QuickReturnListener quickReturnListener;

    private SensorManager sensorManager;

    private SensorGestureListener shakeListener;

    private BroadcastReceiver connectivityReceiver;
    private AiniBroadcast ainiBroadcast;

    private BroadcastReceiver finishReceiver2;

    /**
     * wifi更新接收
     */
    private WifiUpdateFinishReceiver wifiUpdateReceiver2 = new WifiUpdateFinishReceiver();

    /**
     * Listens for the "update_app_broadcast" action; registered in onCreate and unregistered in
     * onDestroy.
     */
    BroadcastReceiver updateReceiver = new CappUpdateReceiver(this);

    /**
     * Saved and restored across recreation under KEY_TITLE_ALPHA_PREVIOUS.
     */
    private int previousTitleAlpha;

    protected int headerOffset;

    protected int headerHeight;

    /**
     * True between onResume and the next onPause or onStop, so other code can read whether the
     * home screen is visible.
     */
    public static boolean isForeground = false;

    /**
     * Set back to true on every onResume; dispatchTouchEvent reads it on each ACTION_DOWN.
     */
    public static boolean isTouchActive = true;

    private final long timeoutMillis = 3000;

    public ExecutorService threadPool = Executors.newFixedThreadPool(5);

    /**
     * Set at the start of onCreate so every "timeN" log line shows milliseconds elapsed since
     * creation began.
     */
    private long startTime = 0;

    /**
     * Applies the current intent's extras: an optional page index, then an optional game to open;
     * onNewIntent calls it after setIntent so the newest intent is the one read.
     */
    protected final void applyIntentExtras() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // Nothing happens until prepareLayout has set isPageReady, or when the intent has no
        // extras at all.
        if (!isPageReady || extras == null)
            return;

        if (extras.containsKey("com.oblalio.group.questions.home.HomeActivity.DEFAULT_PAGE_INDEX")) {
            int defaultIndex = extras.getInt("com.oblalio.group.questions.home.HomeActivity.DEFAULT_PAGE_INDEX",
                    -1);
            // A missing key or a negative index (the -1 default) leaves the current page
            // untouched.
            if (defaultIndex >= 0) {
                // As it turns out, ViewPager has an issue: If the current page
                // is set again, its
                // OnPageChangeListener#onPageSelected will not be called. As a
                // workaround, we
                // forcefully call the callback for now.
                if (viewPager.getCurrentItem() == defaultIndex) {
                    // setCurrentItem on the page already shown does not trigger onPageSelected, so
                    // the page-selected event is posted by hand; e.g. with item 2 showing and
                    // index 2 requested, listeners still receive a ScrollStateHolder with value 2.
                    postPageSelectedEvent(defaultIndex);
                }

                viewPager.setCurrentItem(defaultIndex);
            }
        }

        // The game extra switches to the download tab first and then opens that game; an empty or
        // null id does neither.
        if (extras.containsKey("downloadGameId")) {
            String gameid = intent.getStringExtra("downloadGameId");
            if (!TextUtils.isEmpty(gameid)) {
                viewPager.setCurrentItem(downloadTabIndex);
                // 跳转到游戏页，下载在那里管理
                if (!TextUtils.isEmpty(gameid)) {
                    ChatLauncher.openGame(this, gameid);
                }
            }
        }
    }

    /**
     * Must run before intent extras or list scroll callbacks take effect, since it is the only
     * place isPageReady is set to true.
     */
    final void prepareLayout() {
        isPageReady = true;
    }

    /**
     * 网络变化后立即重连
     */
    final void onConnectivityChanged() {
        // Resets the native connection and then tries again to upload any crash reports saved
        // earlier.
        main.jniResetConnection();
        CrashHandler.getInstance().sendSavedCrashes(activity);
    }

    /**
     * Wraps the flag in a FlagHolder and posts it on the default EventBus to every subscriber of
     * that type.
     */
    public static void postBooleanEvent(boolean state) {
        FlagHolder event = new FlagHolder();
        event.value = state;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 722, 723 and 724 are forwarded to the fragment at currentPage, so a result
        // lands on whichever tab is selected when it arrives; other codes are only passed to the
        // superclass.
        switch (requestCode) {
            case 722:
                if (pagerAdapter != null) {
                    pagerAdapter.getFragmentAt(currentPage).onActivityResult(
                            requestCode, resultCode, data);
                }
                break;
            case 723:
                if (pagerAdapter != null) {
                    pagerAdapter.getFragmentAt(currentPage).onActivityResult(
                            requestCode, resultCode, data);
                }
                break;
            case 724:
                if (pagerAdapter != null) {
                    pagerAdapter.getFragmentAt(currentPage).onActivityResult(
                            requestCode, resultCode, data);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 根据 enter_type 跳转到对应页面
     */
    static void handleEnterIntent(HomeActivity home, Intent intent) {
        // Does nothing unless the extras contain "enter_type"; "enter_args" carries the
        // type-specific argument and may be null.
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("enter_type")) {
            int enterType = extras.getInt("enter_type");
            String args = extras.getString("enter_args");
            // Each type opens a different screen with args: 1 messages, 2 a settings page with
            // "0", 3 a game built from args as its id, 4 an entry, 5 a settings item, 7 a link;
            // type 6 and unknown types are ignored.
            switch (enterType) {
                case 1:
                    MessageNavigator.open(home.activity, args);
                    break;
                case 2:
                    SettingsNavigator.openPage(home.activity, "0");
                    break;
                case 3: {
                    GameItem game = new GameItem();
                    game.setGameId(args);
                    GameNavigator.open(home.activity, game, 5, true);
                    break;
                }
                case 4: {
                    // The args hold two fields joined by "&#&": "12&#&abc" becomes the number 12
                    // and the string "abc".
                    String[] parts = args.split("&#&");
                    EntryNavigator.open(home.activity, Integer.parseInt(parts[0]), parts[1],
                            AppConfig.CHANNEL_NAME);
                    break;
                }
                case 5:
                    SettingsNavigator.openItem(home.activity, args);
                    break;
                case 7:
                    SettingsNavigator.openLink(home.activity, args);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_home);

        AppLog.logInfo(TAG, "", "time0 "
                + (System.currentTimeMillis() - startTime));

        // Restores the tab heights saved by onSaveInstanceState when the activity is recreated.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("com.oblalio.home.HomeActivity.KEY_HEIGHTS")) {
            tabHeights = savedInstanceState
                    .getParcelable("com.oblalio.home.HomeActivity.KEY_HEIGHTS");
        }

        if (savedInstanceState != null
                && savedInstanceState.containsKey("com.oblalio.home.HomeActivity.KEY_TITLE_ALPHA_PREVIOUS")) {
            previousTitleAlpha = savedInstanceState
                    .getInt("com.oblalio.home.HomeActivity.KEY_TITLE_ALPHA_PREVIOUS");
        }

        AppLog.logInfo(TAG, "", "time1 "
                + (System.currentTimeMillis() - startTime));

        // 标题滑动进度条
        titleProgressBar = findViewById(R.id.title_title_progressBar);
        // 标题栏搜索按钮
        searchIcon = (ImageView) findViewById(R.id.home_search_icon);
        // 标题栏布局
        titleBarLayout = findViewById(R.id.home_titlebar_layout);
        // 游戏下载布局
        gameDownLayout = findViewById(R.id.home_game_down_relat);
        // The download layout, feed button and search bottom line start hidden;
        // onPageScrollStateChanged and onPageSelected change visibility later as pages change.
        gameDownLayout.setVisibility(View.GONE);
        feedButton = (Button) findViewById(R.id.home_feed_img);
        feedButton.setVisibility(View.GONE);
        // 标题栏标题
        titleText = (TextView) findViewById(R.id.home_title);
        // 选项卡
        tabLayout = (SlidingTabLayout) findViewById(R.id.home_header_tab);
        // Fragment显示容器
        viewPager = (CustomViewPager) findViewById(R.id.home_content_container);
        // 搜索栏底部线条
        View searchBottomLine = findViewById(R.id.home_search_bottom_line);
        searchBottomLine.setVisibility(View.GONE);

        AppLog.logInfo(TAG, "", "time2 "
                + (System.currentTimeMillis() - startTime));

        // Page changes reach this activity through the tab layout, which is attached to the pager
        // further down.
        tabLayout.setOnPageChangeListener(this);

        titleBarLayout.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        gameDownLayout.setOnClickListener(this);
        feedButton.setOnClickListener(this);

        AppLog.logInfo(TAG, "", "time3 "
                + (System.currentTimeMillis() - startTime));

        // Both global flags are switched on at creation; onDestroy turns CommUtils.enabled off
        // again.
        CommUtils.enabled = true;
        WemeApplication.flag = true;

        titleBarLayout.setBackgroundResource(R.drawable.shape_home_red_bg);
        // 标题文字白色
        titleText.setTextColor(0xFFFFFFFF);

        AppLog.logInfo(TAG, "", "time4 "
                + (System.currentTimeMillis() - startTime));

        // fragments is keyed by each fragment's normal icon resource id; SparseArrayCompat keeps
        // its entries in ascending key order rather than insertion order.
        fragments.clear();

        HomePageVideoFragment first = HomePageVideoFragment.newInstance();
        fragments.put(first.getNormalIconResId(), first);

        mainFragment = GameTabFragment.newInstance(recommendTabIndex);
        fragments.put(mainFragment.getNormalIconResId(), mainFragment);

        // The main game fragment receives the launching intent's extras as its arguments, so
        // values sent to the home screen reach that tab.
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            mainFragment.setArguments(extras);
        }

        discoverFragment = new HomeGameFragment();
        fragments.put(discoverFragment.getNormalIconResId(), discoverFragment);

        downloadFragment = UserInfoFragment.newInstance();
        fragments.put(downloadFragment.getNormalIconResId(), downloadFragment);

        AppLog.logInfo(TAG, "", "time5 "
                + (System.currentTimeMillis() - startTime));

        // The adapter supplies the tab icons and text colors below, so it must exist before the
        // tab layout is configured.
        pagerAdapter = new FragmentTabAdapter(this, getSupportFragmentManager(), fragments);

        tabLayout.setTabViewIds(R.layout.activity_home_tab_item);
        tabLayout.setTabIcons(pagerAdapter.getEssenceCounts());
        tabLayout.setTabCustomizer(new ColorResolver(this));
        tabLayout.setTabTextColors(pagerAdapter.getRewardCounts());

        // Setting the offscreen limit to the page count keeps every tab's fragment alive, so
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // Swiping between pages is turned off; pages change only through the tabs or
        // setCurrentItem.
        viewPager.setScrollable(false);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setEqualWidthTabs();
        // Attaching the pager comes last, after the adapter is set and the tabs are configured.
        tabLayout.setViewPager(viewPager);

        AppLog.logInfo(TAG, "", "time6 "
                + (System.currentTimeMillis() - startTime));

        checkForUpdate();
        AppLog.logInfo(TAG, "", "time7 "
                + (System.currentTimeMillis() - startTime));

        AppLog.logInfo(TAG, "", "time8 "
                + (System.currentTimeMillis() - startTime));

        // 上传异常信息
        CrashHandler.getInstance().sendSavedCrashes(this);

        AppLog.logInfo(TAG, "", "time9 "
                + (System.currentTimeMillis() - startTime));

        ainiBroadcast = AiniBroadcast.register(activity,
                new String[] { "com.oblalio.group.dd.weme_receiver_action_aini_wechat" }, activity);

        // One receiver handles system connectivity changes and the two socket connecting and
        // connected actions.
        connectivityReceiver = new ConnectivityReceiver(this);
        IntentFilter intentFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("com.oblalio.group.dd.weme_receiver_action_socket_connecting");
        intentFilter.addAction("com.oblalio.group.dd.weme_receiver_action_socket_connected");
        registerReceiver(connectivityReceiver, intentFilter);

        registerReceiver(updateReceiver, new IntentFilter(
                "update_app_broadcast"));

        // Both actions go to FinishReceiver; the receiver is kept in a field so onDestroy can
        // unregister it.
        IntentFilter finishFilter = new IntentFilter("com.oblalio.group.dd.home.HomeActivity");
        finishFilter
                .addAction("com.oblalio.group.dd.home.finish.backgroup.HomeActivity");
        finishReceiver2 = new FinishReceiver(this);
        registerReceiver(finishReceiver2, finishFilter);
        AppLog.logInfo(TAG, "", "time10 "
                + (System.currentTimeMillis() - startTime));
        // 运动感应
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        AppLog.logInfo(TAG, "", "time11 "
                + (System.currentTimeMillis() - startTime));
        // Created once here; it is registered for accelerometer events only while the activity is
        // resumed.
        shakeListener = new SensorGestureListener(5);
        AppLog.logInfo(TAG, "", "time12 "
                + (System.currentTimeMillis() - startTime));

        // Schedules StorageSpaceCallback with a 4000 ms delay, counted from the current time.
        DelayScheduler.schedule(System.currentTimeMillis(), 4000,
                new StorageSpaceCallback(this));

        // The EventBus registration is what delivers onEvent(BooleanEvent) and is matched by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        // These runnables run after the views are attached: one after 200 ms on the title text,
        // the others on the next pass of their views' message queues.
        titleText.postDelayed(new FinishBackgroundRunnable(this), 200);

        titleBarLayout.post(new HomeRefreshRunnable(this));
        tabLayout.post(new LayoutRunnable(this));

        AppLog.logInfo(TAG, "", "time end "
                + (System.currentTimeMillis() - startTime));

    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        CommUtils.enabled = true;
        // Registered on every resume and unregistered on every pause, so the wifi update receiver
        // is active only while the screen is in front.
        wifiUpdateReceiver2.register(this, new ResetCallback(this));

        // The accelerometer listener is registered at normal rate here and removed again in
        // onPause.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(shakeListener, sensor,
                SensorManager.SENSOR_DELAY_NORMAL);

        isTouchActive = true;

        AppLog.logInfo(TAG, "", "time onResume end"
                + (System.currentTimeMillis() - startTime));
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        sensorManager.unregisterListener(shakeListener);
        // Any exception from unregistering, such as when the receiver is not registered, is
        // swallowed.
        try {
            wifiUpdateReceiver2.unregister(this);

        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommUtils.enabled = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CommUtils.enabled = true;
        // setIntent comes before applyIntentExtras because that method reads getIntent().
        setIntent(intent);
        applyIntentExtras();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // First press (while the "exist_keycode_back_statue" preference is empty) shows a
                // hint; a second press within 2000 ms exits. E.g. presses at 10,000 ms and 11,500
                // ms: the first shows the hint, the second exits. A non-empty preference makes the
                // first press exit at once.
                if (TextUtils.isEmpty(PrefUtil.getString(getApplicationContext(), "exist_keycode_back_statue"))
                        && System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                    // 两次点击退出间隔大于2S显示提示语
                    ToastDialogs.showToast(this,
                            getResources().getString(R.string.back_home_show));
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    // 两次点击退出间隔小于2S退出
                    if (!AppConfig.DEBUG) {
                        CommonUtils.goHome(HomeActivity.this);
                    } else {
                        finish();
                    }

                    // The preference is emptied after an exit, so the next back press starts from
                    // the hint again.
                    PrefUtil.putString(getApplicationContext(),
                            "exist_keycode_back_statue", "");
                }

                // Back is always consumed here, so the superclass never handles it.
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        AppLog2.info("position: " + position);
        // The title bar is handled per page: pages 0 and 2 go through blendTitleAlpha, page 1 gets
        // alpha 1, and other positions are left as they are.
        if (position == 0) {
            blendTitleAlpha(0, 255, positionOffset);
        } else if (position == 1) {
            setTitleAlpha(1);
        } else if (position == 2) {
            blendTitleAlpha(255, 0, positionOffset);
        }
        // This timestamp makes shouldHandleScroll drop list scroll events for the following
        // second.
        hasScrolled = true;
        lastScrollTime = System.currentTimeMillis();
    }

    private void blendTitleAlpha(int startAlpha, int endAlpha, float ratio) {
        // Linear interpolation: from 0 to 255 at ratio 0.5 gives 127, logged as about 0.498; only
        // this log uses the value, and the bar is set through setTitleAlpha(0).
        int newAlpha = (int) ((endAlpha - startAlpha) * ratio + startAlpha);
        AppLog2.info("positionOffset onPageScrolled # " + newAlpha / 255.0F);
        setTitleAlpha(0);
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting a page counts as a scroll for shouldHandleScroll, just as onPageScrolled does.
        hasScrolled = true;

        // currentPage is the static index onActivityResult uses to pick the fragment that receives
        // results.
        currentPage = position;
        checkForUpdate();

        postPageSelectedEvent(position);

        StringBuilder flags = new StringBuilder();
        String eventTag = null;
        // Per-page work: page 2 reloads its data; page 3 clears the "hasNewDownload" preference
        // and calls onPositionChanged with a count of 0 for the download tab.
        switch (position) {
            case 0:
                eventTag = "";
                setTitleAlpha(0);
                break;
            case 1:
                eventTag = "";
                setTitleAlpha(0);
                break;
            case 2:
                eventTag = "";
                discoverFragment.reloadData();
                break;
            case 3:
                PrefUtil.putString(getApplicationContext(), "hasNewDownload", "false");
                eventTag = "";
                setTitleAlpha(0);
                onPositionChanged(downloadTabIndex, 0);
                break;
            default:
                eventTag = null;
                break;
        }
        if (position == 0) {
            feedButton.setVisibility(View.GONE);
            searchIcon.setVisibility(View.GONE);
        } else {
            feedButton.setVisibility(View.GONE);
            searchIcon.setVisibility(View.VISIBLE);
        }
        // The statistics report is sent only for a non-empty tag; its flag is "1" when the tab
        // layout has a pending scroll and "0" otherwise, and the pending state is then cleared.
        if (!TextUtils.isEmpty(eventTag)) {
            if (tabLayout != null) {
                String isAutoSlide = tabLayout.isScrollPending() ? "1" : "0";
                flags.append(isAutoSlide);
                tabLayout.clearScrollPending();
            }
            StatisticsReporter.report(getApplication(), AppConfig.CHANNEL_NAME,
                    eventTag, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME,
                    AppConfig.CHANNEL_NAME, flags.toString());

        }

    }

    /**
     * 当页面改变的时候，发送一个ScrollStateHolder事件
     *
     * @param position 被选中的页面
     */
    private static void postPageSelectedEvent(int position) {
        // Posts the selected position on the default EventBus; applyIntentExtras also calls this
        // when the requested page is already showing.
        ScrollStateHolder event = new ScrollStateHolder();
        event.value = position;
        EventBus.getDefault().post(event);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When scrolling settles, title bar views are set for the current item: page 0 hides
        // everything and makes the bar INVISIBLE, pages 1 and 2 show the title and search icon,
        // and the download page hides both.
        if (viewPager.getCurrentItem() == 0) {
            gameDownLayout.setVisibility(View.GONE);
            searchIcon.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            feedButton.setVisibility(View.GONE);
            titleBarLayout.setVisibility(View.INVISIBLE);
        } else if (viewPager.getCurrentItem() == recommendTabIndex) {
            gameDownLayout.setVisibility(View.GONE);
            searchIcon.setVisibility(View.VISIBLE);
            searchIcon.setImageResource(R.drawable.home_titlebar_search_icon_bg);
            titleText.setVisibility(View.VISIBLE);
            feedButton.setVisibility(View.GONE);
        } else if (viewPager.getCurrentItem() == 2) {
            gameDownLayout.setVisibility(View.GONE);
            searchIcon.setVisibility(View.VISIBLE);
            searchIcon.setImageResource(R.drawable.home_titlebar_search_icon_bg);
            titleText.setVisibility(View.VISIBLE);
            feedButton.setVisibility(View.GONE);
        } else if (viewPager.getCurrentItem() == downloadTabIndex) {
            titleText.setVisibility(View.GONE);
            searchIcon.setVisibility(View.GONE);
        }

        // The title is read from the entry in fragments stored under the current item; the video
        // page title shows as empty text.
        int title = ((TabInfo) fragments.get(viewPager.getCurrentItem()))
                .getTitleResId();

        titleProgressBar.setVisibility(View.GONE);
        if (title == R.string.page_title_video) {
            titleText.setText("");
        } else {
            titleText.setText(title);
        }

    }

    /**
     * 列表滚动时交给快速返回监听器处理
     */
    @Override
    public final void onScrollRange(AbsListView view, int firstVisibleItem,
                                    int visibleItemCount, int totalItemCount, int key) {
        // List scroll events reach the quick-return listener only after prepareLayout and once
        // shouldHandleScroll lets them through.
        if (isPageReady && quickReturnListener != null) {
            if (!shouldHandleScroll()) {
                return;
            }
            quickReturnListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
    }

    /**
     * 设置标题栏透明度
     */
    private void setTitleAlpha(float alpha) {
        // Alpha drives both look and behaviour: the bar is clickable only above 0.3, which onClick
        // checks again, and every call leaves the bar GONE.
        titleBarLayout.setAlpha(alpha);
        titleBarLayout.setClickable(alpha > 0.3F);
        titleBarLayout.setVisibility(View.GONE);
    }

    /**
     * Set by page scrolls and selections and cleared by shouldHandleScroll once a list scroll is
     * let through.
     */
    private boolean hasScrolled;
    private long lastScrollTime;

    /**
     * Returns true and clears hasScrolled when no page scroll is pending, at least 1000 ms have
     * passed since the last one, or the current tab's key equals downloadTabIndex. E.g. a page
     * scroll at 10,000 ms blocks list scrolls at 10,400 ms but allows one at 11,000 ms.
     */
    private boolean shouldHandleScroll() {
        long now = System.currentTimeMillis();
        boolean valid = !hasScrolled || Math.abs(now - lastScrollTime) >= 1000
                || pagerAdapter.getKeyAt(viewPager.getCurrentItem()) == downloadTabIndex;
        if (valid) {
            hasScrolled = false;
        }

        return valid;
    }

    /**
     * 标题点击事件
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.home_titlebar_layout:// 点击标题
                // A title tap posts a HeightHolder carrying the current tab's key, but only while
                // the bar is above 0.3 alpha.
                if (titleBarLayout.getAlpha() > 0.3f) {
                    HeightHolder event = new HeightHolder();
                    event.value = pagerAdapter.getKeyAt(viewPager
                            .getCurrentItem());
                    EventBus.getDefault().post(event);
                }
                break;
            case R.id.home_feed_img:
                SettingsNavigator.openPage(activity, "0");
                break;
            case R.id.home_search_icon: // 搜索

                // The touch delegate on the title bar is cleared before launching search, and
                // expandSearchTouchArea installs a new one afterwards.
                titleBarLayout.setTouchDelegate(null);

                if (viewPager.getCurrentItem() != -1) {
                    SearchLauncher.launch(this);
                    StatisticsReporter.report(getApplication(),
                            AppConfig.CHANNEL_NAME, "",
                            AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME,
                            AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME);
                }
                expandSearchTouchArea();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onScrollPosition(AbsListView view, int firstVisibleItem,
                                       int key) {

        // Forwarded only after prepareLayout and only when the event's key matches the key of the
        // tab being shown, so a hidden tab's list cannot drive the quick-return listener.
        if (isPageReady
                && pagerAdapter.getKeyAt(viewPager.getCurrentItem()) == key
                && quickReturnListener != null) {
            quickReturnListener.onScrollStateChanged(view, firstVisibleItem);
        }

    }

    /**
     * 检查app更新
     */
    private void checkForUpdate() {
        // Runs at most once per process because updateChecked is static; on network type "1" it
        // starts WifiUpdateService only when the "tobeupdatedlater" preference is non-empty, and
        // on any other type it runs CappUpdate's check.
        if (!updateChecked) {
            final String type = CommonUtils.getNetworkType(getApplicationContext());
            if ("1".equals(type)) {
                String message = PrefUtil.getString(this, "tobeupdatedlater");
                if (!"".equals(message)) {
                    updateChecked = true;
                    WifiUpdateService.start(this);
                }
            } else {
                if (!updateChecked) {
                    updateChecked = true;
                    CappUpdate.checkUpdate(this,
                            new CappUpdateListener(this));
                }
            }
        }
    }

    /**
     * The activity registers and unregisters wifiUpdateReceiver2 itself in onResume and onPause.
     */
    @Override
    protected final boolean autoRegisterWifiUpdateReceiver() {
        return false;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        // Same path as onScrollRange, but without the isPageReady check.
        if (quickReturnListener == null) {
            return;
        }
        if (!shouldHandleScroll()) {
            return;
        }
        quickReturnListener.onScroll(view, firstVisibleItem, visibleItemCount,
                totalItemCount);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll state changes are forwarded only when the current item equals the adapter's index
        // for key -1.
        if (viewPager.getCurrentItem() != pagerAdapter.indexOfKey(-1)) {
            return;
        }

        if (quickReturnListener != null) {
            quickReturnListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Each BooleanEvent received through EventBus is posted again as a FlagHolder with the same
     * value.
     */
    public void onEvent(BooleanEvent state) {
        postBooleanEvent(state.value);
    }

    @Override
    protected void onDestroy() {
        // Clears the static flags, then unregisters the three receivers, the broadcast helper and
        // EventBus, all of which onCreate registered; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        isActive = false;
        exitPending = false;
        CommUtils.enabled = false;
        unregisterReceiver(finishReceiver2);
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(updateReceiver);
        AiniBroadcast.unregister(activity, ainiBroadcast);
        NotifyFactory.getNotifyHandler().release(activity);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the tab heights, the current title bar alpha and the previous alpha for the next
        // onCreate.
        outState.putParcelable("com.oblalio.home.HomeActivity.KEY_HEIGHTS", tabHeights);
        outState.putFloat("com.oblalio.home.HomeActivity.KEY_TITLE_ALPHA", titleBarLayout.getAlpha());
        outState.putInt("com.oblalio.home.HomeActivity.KEY_TITLE_ALPHA_PREVIOUS",
                previousTitleAlpha);

    }

    @Override
    public final void onTabSelected(int page) {
        AppLog2.info("homeActivity turnOffSroll: " + "<====" + page);
    }

    @Override
    public final void onTabUnselected(int page) {
        AppLog2.info("homeActivity turnOnSroll -------->: " + page);
    }

    /**
     * 搜索按钮扩大点击范围
     */
    public final void expandSearchTouchArea() {
        // Grows the search icon's hit rectangle by dp_24 on every side; with a 24 px margin, a
        // 48×48 icon at (100, 0) becomes a touch area from (76, −24) to (172, 72).
        Rect rect = new Rect();
        searchIcon.getHitRect(rect);
        int margin = getResources().getDimensionPixelOffset(R.dimen.dp_24);
        rect.inset(-margin, -margin);
        TouchDelegate delegate = new TouchDelegate(rect, searchIcon);

        // The delegate is installed on the icon's parent, and only when that parent is a View.
        if (View.class.isInstance(searchIcon.getParent())) {
            ((View) searchIcon.getParent()).setTouchDelegate(delegate);
        }
    }

    public static int getUnreadCount() {
        return ImageUtils.getScaledSize();
    }

    /**
     * Asks ActivityManager for the single most recent task and compares its top activity's class
     * name with this class; no task yields an empty name and so false.
     */
    public static boolean isHomeOnTop(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskinfos = am.getRunningTasks(1);
        String topClassName = (taskinfos != null && taskinfos.size() > 0) ? taskinfos
                .get(0).topActivity.getClassName() : "";
        return topClassName.equals(HomeActivity.class.getName());
    }

    @Override
    public final void onPositionChanged(int position, int count) {

        // On the download tab, with the download page selected and a positive count, the dot count
        // is shown on that tab.
        if (position == downloadTabIndex && currentPage == downloadTabIndex
                && count > 0) {
            tabLayout.setTabDotVisible(
                    pagerAdapter.indexOfKey(position), count);
        }

        // The dot update is skipped only when the position is the discover fragment's icon id, the
        // count is positive and the current item equals that same id; every other case sets the
        // dot at the adapter's index for the position.
        if (null != tabLayout) {
            if (position == discoverFragment.getNormalIconResId()
                    && count > 0
                    && viewPager.getCurrentItem() == discoverFragment.getNormalIconResId()) {
                // do nothing
            } else {
                int index = pagerAdapter.indexOfKey(position);

                tabLayout.setTabDotVisible(index, count);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_MASK strips the pointer index so multi-touch down events still compare as
        // ACTION_DOWN.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (MotionEvent.ACTION_DOWN == action) {
            // On a finger-down, onTabUnselected(5) is called when the pager is on neither page 1
            // nor page 2, or whenever isTouchActive is true; the event is always dispatched
            // normally afterwards.
            if ((!(null != viewPager && viewPager.getCurrentItem() == recommendTabIndex)
                    && !(null != viewPager && viewPager.getCurrentItem() == 2)) || isTouchActive) {
                onTabUnselected(5);
            }

        }
        return super.dispatchTouchEvent(ev);
    }

}
