/*
 * Shows one game's detail screen: a header holding game info and a video player above a ViewPager
 * of info, video and comment tabs. onCreate reads the game id from the intent and finishes at once
 * if it is missing. It then wires views and listener objects and starts LoadCacheTask.
 * Package-level static helpers let those listener and task classes read the cached detail, request
 * the server detail, show it and start playback. showGameDetail rebuilds tabs, header and playlist
 * from gameInfo. The current tab reports list scrolling to onScrollPosition, which moves the
 * header, fades the title bar and switches the status-bar overlay.
 */
package com.oblalio.game.detail;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalio.aini.LoginStateUtil;
import com.oblalio.aini.share.ShareManager;
import com.oblalio.comm.AppConfig;
import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.BaseFragmentActivity;
import com.oblalio.comm.media.SensorGestureListener;
import com.oblalio.comm.media.PlaybackManager;
import com.oblalio.comm.media.PlayerCallback;
import com.oblalio.comm.media.VideoPlaybackController;
import com.oblalio.comm.media.WemeVideoPlayer;
import com.oblalio.comm.media.config.MediaConfig;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.AppNavigator;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.game.api.GameRequests;
import com.oblalio.game.api.GameDetailParser;
import com.oblalio.game.data.model.GameDetail;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.game.download2.GameHeaderView;
import com.oblalio.game.download2.HeaderActionListener;
import com.oblalio.game.view.BarrageSendlView;
import com.oblalio.group.dd.R;
import com.oblalio.home.HomeActivity;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.message.manager.DelayScheduler;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.settings.ScrollListener;
import com.oblalio.settings.floatdialog.ReceiverRegistry;
import com.oblalio.settings.floatdialog.KeywordFilter;
import com.oblalio.settings.userinfo.model.GameVideoInfo;
import com.oblalio.video.VideoDetailActivity;
import com.oblalio.view.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class GameDetailActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, ScrollListener {
	FrameLayout headerTopLayout;

	WemeVideoPlayer videoPlayer;
	PlayerCallback playerCallback;
	GameDetail gameInfo;
	GameInfo gameBaseInfo;
	/** 游戏参数id */
	String gameId;

	/**
	 * Index into gameInfo's video list that refreshVideo plays; the items after it become the
	 * playlist.
	 */
	int currentVideoIndex = 0;

	View header;
	/**
	 * Extra scroll distance added in onScrollPosition once the list is past its header rows;
	 * applyHeaderLayout sets it to the expanded or default header height.
	 */
	private int headerScrollOffset;
	/**
	 * Farthest the header may move up while the video player is visible; 168dp converted to pixels
	 * in onCreate.
	 */
	private int maxHeaderScroll;
	/**
	 * Negative scroll distance at which the title bar reaches full opacity; set in onCreate.
	 */
	protected int titleThreshold;
	/**
	 * Lowest header translation while the player is hidden; 0 in video mode, so the header stays
	 * put there.
	 */
	int minHeaderTranslation;
	/**
	 * Static, so every instance shares them; both start at 0 and applyHeaderLayout sizes the
	 * header from them.
	 */
	public static int defaultHeaderHeight = 0;
	public static int expandedHeaderHeight = 0;
	private View titleBar;
	private ImageView backIcon;
	TextView titleView;

	View alphaView;
	BarrageSendlView barrageView;

	private ImageView shareIcon;
	/** action bar 下载布局 */
	private View downloadLayout;

	private View backButton;

	private TextView emptyText;

	/**
	 * Last computed scrollY per tab position; showGameDetail recreates it for each new tab set.
	 */
	SparseIntArray scrollPositions;

	private SensorManager sensorManager;

	private SensorGestureListener sensorListener;
	/** viewPager */
	ViewPager viewPager;
	/** 信息，新闻，评论对象 */
	InfoTabFragment infoTab;
	GameVideoFragment newsTab;
	CommentTabFragment commentTab;
	/**
	 * Pages in display order: the info tab always, then the video and comment tabs only when they
	 * have data.
	 */
	List tabFragments = new ArrayList();

	DetailPagerAdapter pagerAdapter;
	/** tabStrip */
	PagerSlidingTabStrip tabStrip;

	GameHeaderView headerView;

	/**
	 * Last header translation and last scroll distance of the current tab; playVideo and
	 * HeaderScrollHandler reuse lastScrollY to place the header again.
	 */
	int translateY = 0;
	int lastScrollY = 0;

	/**
	 * True while alphaView covers the status bar.
	 */
	boolean statusBarTinted = false;

	private BroadcastReceiver loginReceiver;

	private boolean videoResumed = false;
	/**
	 * Holds the auto-play permission only briefly inside showGameDetail, which resets it to false.
	 */
	boolean hasVideoDetail = false;

	/**
	 * Guards loadGameDetail against overlapping requests; finishLoading clears it.
	 */
	boolean loadingGame = false;
	boolean hasCachedData = false;

	private boolean resumed = false;
	private String fromActivity;

	String videoUrl;
	String shareUrl;

	/**
	 * Static so the request callbacks can clear the guard; if it stayed true, loadGameDetail would
	 * return early on every later call.
	 */
	static void finishLoading(GameDetailActivity activity) {
		activity.loadingGame = false;
	}

	static void markCacheLoaded(GameDetailActivity activity) {
		activity.hasCachedData = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// gameId is assigned inside the condition; with no intent or an empty extra the activity
		// finishes before any view is looked up.
		if(getIntent() == null || TextUtils.isEmpty(gameId = getIntent().getStringExtra("game_detail_id"))) {
			finish();
			return;
		}
		setContentView(R.layout.game_detail_activity);
		MediaConfig.init();
		// Normalises a missing caller name to "" for the comparison in onBackPressed.
		fromActivity = TextUtils.isEmpty(getIntent().getStringExtra(
				"fromActivityName")) ? "" : getIntent()
				.getStringExtra("fromActivityName");
		backIcon = (ImageView) findViewById(R.id.title_back_iv);
		titleBar = findViewById(R.id.home_header_bar);
		titleView = (TextView) findViewById(R.id.home_title);
		alphaView = findViewById(R.id.game_detail_alph);
		videoPlayer = (WemeVideoPlayer) findViewById(R.id.game_detail_activity_videoPlayer);
		backButton = findViewById(R.id.game_detail_activity_back_btn);
		emptyText = (TextView) findViewById(R.id.game_detail_emtpy_tv);
		barrageView = (BarrageSendlView) findViewById(R.id.barrage_send_view);
		header = findViewById(R.id.header);
		headerTopLayout = (FrameLayout) findViewById(R.id.game_detail_header_top_layout);

		viewPager = (ViewPager) findViewById(R.id.game_detail_viewpager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.game_detail_tabStrip);
		// The header bar starts hidden; onScrollPosition shows it once the title alpha rises above
		// 0.
		findViewById(R.id.home_header_bar).setVisibility(View.INVISIBLE);
		findViewById(R.id.home_game_down_img).setVisibility(View.GONE);
		findViewById(R.id.home_search_icon).setVisibility(View.GONE);
		
		// The image view hidden just above is reused as the share icon and shown again once its
		// drawable is set.
		shareIcon = (ImageView) findViewById(R.id.home_game_down_img);
		downloadLayout = findViewById(R.id.home_game_down_relat);
		downloadLayout.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.GONE);
		backIcon.setVisibility(View.GONE);

		// Created before the cache task runs, because showGameDetail passes it to every
		// GameHeaderView it builds.
		headerListener = new HeaderActionListenerImpl(this);
		
		downloadLayout.setOnClickListener(new ShareClickListener(this));
		backIcon.setOnClickListener(new BackClickListener(this));
		backButton.setOnClickListener(new BackButtonListener(this));
		loginReceiver = new LoginReceiver(this);
		playerCallback = new DetailPlayerCallback(this);
		
		barrageView.setSendCallback(new BarrageSendListener(this));
		titleView.setMaxEms(8);
		
		// Starts in the non-video layout, which sets headerScrollOffset and minHeaderTranslation
		// before any scroll arrives.
		applyHeaderLayout(false);
		shareIcon.setImageResource(R.drawable.detail_video_head_share_icon);
		shareIcon.setVisibility(View.VISIBLE);
		downloadLayout.setVisibility(View.VISIBLE);
		
		maxHeaderScroll = CommonUtils.dpToPx(this, 168.0F);
		// Kept negative to match upward scroll; with scaleFactorE 200 px and 24dp = 72 px,
		// titleThreshold is -272.
		titleThreshold = -(ImageUtils.scaleFactorE + CommonUtils.dpToPx(getApplicationContext(), 24.0F));
		
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorListener = new SensorGestureListener(2);
		
		// With a tinted status bar of known height, emptyText and alphaView are sized to that
		// height so they sit exactly over the bar.
		if (BaseActivity.statusBarHeight != 0 && BaseActivity.isTintStatusbar){
			if (emptyText != null){
				emptyText.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, BaseActivity.statusBarHeight);
				emptyText.setLayoutParams(params);
			}
			statusBarTinted = true;
			alphaView.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, BaseActivity.statusBarHeight);
			alphaView.setLayoutParams(params);
		} else {
			statusBarTinted = false;
			alphaView.setVisibility(View.GONE);
		}
		
		// Remembers the login state so onResume refetches the detail once if the user logs in
		// later.
		ainiEnabled = LoginStateUtil.isLoggedIn(getApplicationContext());
		Context context = getApplicationContext();
		String gameDetailId = gameId;
		// The same key names the file cache and a preference entry; a non-empty preference value
		// is blanked, and only the file cache decides hasCachedData.
		String cacheDataTag = "GameDetailData" + gameDetailId;
		String gameCache = FileUtils2.readCacheFile(context, cacheDataTag);
		String cache = PrefUtil.getString(context, "GameDetailData" + gameDetailId);
		if(!TextUtils.isEmpty(cache)) {
			PrefUtil.putString(context, "GameDetailData" + gameDetailId, "");
		}
		hasCachedData = !TextUtils.isEmpty(gameCache);
		
		new LoadCacheTask(this).execute();
		
		// Both registrations are paired with the unregister calls in onDestroy.
		ReceiverRegistry.register(this, loginReceiver, "com.oblalio.group.ddLOGIN_SUCCESS_BROADCAST");
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches without auto-play but with the loading flag set once a login appears;
		// ainiEnabled becomes true first, so this happens only once.
		if(!ainiEnabled && LoginStateUtil.isLoggedIn(getApplicationContext())) {
			ainiEnabled = true;
			loadGameDetail(false, true);
		}
		// Registered here and unregistered in onPause, so accelerometer updates arrive only while
		// resumed.
		final Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		if(videoResumed) {
			AppLog2.info("resumeVideo()");
		}
		// onPause released the players, so refreshVideo rebinds the current video and playlist and
		// the playing flag saved in onPause is restored.
		PlaybackManager.getInstance().setActive(false);
		refreshVideo();
		MediaConfig.playing = playingBeforePause;
		resumed = true;
	}
	
	@Override
	public void onBackPressed() {
		// While the video is full-screen or playing, the press returns without finishing the
		// activity.
		if (VideoPlaybackController.isFullScreen()
				|| VideoPlaybackController.isVideoPlaying()) {
			return;
		} else {
			// When opened from HomeActivity with CommUtils.enabled false, the home screen is
			// opened before finishing.
			if(!CommUtils.enabled && HomeActivity.class.getName().equals(fromActivity)) {
				AppNavigator.openHome(this);
				finish();
			}
			finish();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		sensorManager.unregisterListener(sensorListener);
		if (VideoPlaybackController.getCurrentPlayer() != null) {
			VideoPlaybackController.getCurrentPlayer().pause();
			VideoPlaybackController.isVideoPlaying();
		}
		// Saved before the players are released so onResume can restore it.
		playingBeforePause = MediaConfig.playing;
		VideoPlaybackController.releaseAllVideos2(false, 392);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(videoPlayer != null) {
			videoPlayer.pauseBarrage();
		}
		// Releases again on stop and hides the barrage send view; the barrage is paused first.
		VideoPlaybackController.releaseAllVideos2(true, 413);
		if(videoPlayer != null && videoPlayer.barrageSendView != null) {
			videoPlayer.barrageSendView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if(videoPlayer != null) {
			videoPlayer.releaseBarrage();
		}
		// Any exception from unregisterReceiver is swallowed so onDestroy still completes.
		if (loginReceiver != null) {
			try {
				unregisterReceiver(loginReceiver);
			} catch (Exception e) {
			}
		}
	}

	public void onEvent(GameVideoInfo event) {
		// EventBus delivers these on every post; they launch chat only while resumed and are
		// dropped otherwise.
		if (resumed)
			ChatLauncher.launch(this, event.getVideoId(), 1);
	}

	static void readCachedDetail(GameDetailActivity activity) {
		String cache = FileUtils2.readCacheFile(activity.getApplicationContext(), "GameDetailData" + activity.gameId);
		// An empty cache leaves gameInfo null, so showGameDetail falls back to gameBaseInfo or
		// does nothing.
		activity.gameInfo = TextUtils.isEmpty(cache) ? null : GameDetailParser.parseGameDetail(cache);
	}

	static void reloadGameDetail(GameDetailActivity activity) {
		activity.loadGameDetail(true, false);
	}

	/**
	 * 加载游戏详情
	 */
	final void loadGameDetail(boolean autoPlay, boolean showLoading) {
		// Returns while a request is in flight; without network it clears the flag and returns
		// with no callback at all. GameDetailCallback takes showLoading before autoPlay.
		if (loadingGame)
			return;
		if (!RequestUtils.checkNetwork(this)) {
			loadingGame = false;
			return;
		}
		loadingGame = true;
		GameRequests.getServerGameDetail(this, gameId,
				new GameDetailCallback(this, showLoading, autoPlay));
	}

	static void showGameDetail(GameDetailActivity activity, boolean autoPlay) {
		// With a full detail everything is rebuilt; with only base info just the header is bound;
		// with neither nothing changes.
		if (activity.gameInfo != null) {
			activity.videoUrl = activity.gameInfo.getVideoUrl();
			activity.shareUrl = activity.gameInfo.getShareUrl();
			KeywordFilter.setCompoundDrawable(activity, activity.titleView, R.drawable.page_title_ranking_icon, 5);
			activity.titleView.setText(activity.gameInfo.getGameName());
			// Example: videos but no comments gives [info, video] and commentTab null, so later
			// null checks skip the comment tab.
			activity.tabFragments.clear();
			if (activity.infoTab == null) {
				activity.infoTab = new InfoTabFragment();
			}
			activity.tabFragments.add(activity.infoTab);
			if (activity.gameInfo.getVideoList() != null && activity.gameInfo.getVideoList().size() > 0) {
				if (activity.newsTab == null) {
					activity.newsTab = new GameVideoFragment();
				}
				activity.tabFragments.add(activity.newsTab);
			} else {
				activity.newsTab = null;
			}
			if (activity.gameInfo.getCommentList() != null && activity.gameInfo.getCommentList().size() > 0) {
				if (activity.commentTab == null) {
					activity.commentTab = new CommentTabFragment();
				}
				activity.tabFragments.add(activity.commentTab);
			} else {
				activity.commentTab = null;
			}
			activity.scrollPositions = new SparseIntArray(activity.tabFragments.size());
			// The first call creates the adapter and attaches the tab strip; later calls swap the
			// list and repopulate the strip. The offscreen limit equals the page count, so no tab
			// is destroyed while swiping.
			if (activity.pagerAdapter == null) {
				activity.pagerAdapter = new DetailPagerAdapter(activity, activity.getSupportFragmentManager(), activity.tabFragments);
				activity.pagerAdapter.setScrollListener(activity);
				activity.viewPager.setAdapter(activity.pagerAdapter);
				activity.viewPager.setOffscreenPageLimit(activity.pagerAdapter.getCount());
				activity.tabStrip.setIndicatorOffset((float) CommonUtils.dpToPx(activity.getApplicationContext(), 33.0F));
				activity.tabStrip.setViewPager(activity.viewPager);
				activity.tabStrip.setOnPageChangeListener(activity);
			} else {
				activity.pagerAdapter.setFragments(activity.tabFragments);
				activity.pagerAdapter.notifyDataSetChanged();
				activity.viewPager.setOffscreenPageLimit(activity.pagerAdapter.getCount());
				activity.tabStrip.populateTabStrip();
			}
			// The header view is reused, removed and added again, so only one copy stays in the
			// layout.
			activity.headerTopLayout.removeAllViews();
			if (activity.headerView == null) {
				activity.headerView = new GameHeaderView(activity, activity.headerListener);
			}
			activity.headerView.bind(activity.gameInfo);
			activity.headerTopLayout.addView(activity.headerView.getView());
			// A main video without its own title borrows the detail's video title.
			if (activity.gameInfo.getMainVideo() != null && TextUtils.isEmpty(activity.gameInfo.getMainVideo().getTitle())) {
				activity.gameInfo.getMainVideo().setTitle(activity.gameInfo.getVideoTitle());
				activity.gameInfo.getMainVideo().refresh();
			}
			// 除第一个之外的视频作为播放列表
			List otherVideos = new ArrayList();
			// The playlist is the video list minus its first item; for [A, B, C] it is [B, C].
			if (activity.gameInfo.getVideoList() != null && activity.gameInfo.getVideoList().size() > 0) {
				otherVideos.addAll(activity.gameInfo.getVideoList());
				otherVideos.remove(0);
			}
			if (activity.gameInfo != null && activity.gameInfo.getMainVideo() != null) {
				activity.videoPlayer.setData2(activity.gameInfo.getMainVideo().getVideoUrl(), 0, null,
						activity.gameInfo.getMainVideo(), otherVideos);
				activity.videoPlayer.setShowStatusBar();
				activity.videoPlayer.setVideoData(activity.playerCallback);
				// When auto-play is requested and allowed and a video URL exists, ReloadListener
				// runs after 400 ms and starts playback if a network is present.
				if (autoPlay) {
					activity.hasVideoDetail = VideoDetailActivity.isAutoPlayAllowed(activity.getApplicationContext());
					if (activity.hasVideoDetail) {
						activity.hasVideoDetail = false;
						if (!TextUtils.isEmpty(activity.videoUrl)) {
							DelayScheduler.schedule(System.currentTimeMillis(), 400L, new ReloadListener(activity));
						}
					}
				}
			}
			activity.infoTab.setGameDetail(activity.gameInfo);
			if (activity.newsTab != null) {
				activity.newsTab.bindGameDetail(activity.gameInfo);
				// Set because setCurrentItem may fire onPageSelected, which then returns once
				// without resizing the selected tab.
				activity.skipPageSelect = true;
				activity.viewPager.setCurrentItem(GameVideoFragment.firstPage());
			} else {
				activity.viewPager.setCurrentItem(InfoTabFragment.getPageIndex());
			}
			if (activity.commentTab != null) {
				activity.commentTab.setGameDetail(activity.gameInfo);
			}
		} else if (activity.gameBaseInfo != null) {
			if (activity.headerView == null) {
				activity.headerView = new GameHeaderView(activity, activity.headerListener);
			}
			activity.headerTopLayout.removeAllViews();
			activity.headerView.bind(activity.gameBaseInfo);
			activity.headerTopLayout.addView(activity.headerView.getView());
		}
	}

	final void refreshVideo() {
		// setVideoData runs even without gameInfo, so the callback is always reattached after a
		// resume.
		if (videoPlayer != null) {
			if (gameInfo != null
					&& gameInfo.getMainVideo() != null) {
				List array = new ArrayList();
				if (gameInfo.getVideoList() != null
						&& gameInfo.getVideoList().size() > 0) {
					// Collects the items after currentVideoIndex; for a list of 4 and index 1 it
					// adds items 2 and 3.
					for (int i = currentVideoIndex; i < gameInfo.getVideoList().size() - 1; i++) {
						array.add((GameVideoItem) gameInfo.getVideoList()
								.get(i + 1));
					}
				}
				// Without a video at currentVideoIndex, the main video is used instead.
				if (gameInfo.getVideoList() != null
						&& gameInfo.getVideoList().size() > currentVideoIndex) {
					// Plays the item at currentVideoIndex when it exists, otherwise the main video
					// with the same playlist.
					videoPlayer.setData2(((GameVideoItem) gameInfo.getVideoList()
							.get(currentVideoIndex)).getVideoUrl(), 0, null, gameInfo.getVideoList().get(currentVideoIndex), array);
				} else {
					videoPlayer.setData2(gameInfo.getMainVideo().getVideoUrl(), 0, null, gameInfo.getMainVideo(), array);
				}
				videoPlayer.setShowStatusBar();
			}
			videoPlayer.setVideoData(playerCallback);
		}
	}

	static void playVideoIfConnected(GameDetailActivity activity) {
		if (RequestUtils.checkNetwork(activity.getApplicationContext())) {
			// Network type "1" selects play type 2, any other value 0; playVideoDirectly always
			// uses 2.
			activity.playVideo("1".equals(CommonUtils
					.getNetworkType(activity.getApplicationContext())) ? 2 : 0);
		}
	}

	static void playVideoDirectly(GameDetailActivity activity) {
		activity.playVideo(2);
	}

	private void playVideo(int playType) {
		// Without a detail video URL nothing happens.
		if (!TextUtils.isEmpty(videoUrl)) {
			videoResumed = true;
			videoPlayer.setVisibility(View.VISIBLE);
			// Pulls the header up by the current scroll, at most maxHeaderScroll; with lastScrollY
			// 600 and a limit of 504 it moves to -504.
			translateY = Math.max(-lastScrollY, -maxHeaderScroll);
			header.setTranslationY(translateY);
			backButton.setVisibility(View.GONE);
			// The player is bound to the main video only when it has no URL yet, keeping a video
			// chosen earlier.
			if(TextUtils.isEmpty(videoPlayer.url)) {
				videoPlayer.setData2(gameInfo.getVideoUrl(), 0, null, gameInfo.getMainVideo());
				videoPlayer.setShowStatusBar();
			}
			videoPlayer.startPlayWithNetworkCheck(playType);
		}
	}

	private static float clamp(float value) {
		// Limits a value to the range 0 to 1.
		return Math.max(0, Math.min(value, 1));
	}
	
	private void setTitleOpaque(float alpha) {
		// Runs only in tinted status-bar mode; headerStates holds "ok" or "notOK", so each switch
		// happens once per transition and repeated calls with the same alpha do nothing.
		if (BaseActivity.statusBarHeight != 0 && BaseActivity.isTintStatusbar){
			// A fully transparent title restores the tint and the status-bar overlay; any visible
			// alpha hides the overlay.
			if(alpha == 0){
				if (headerStates != null) {
					if (!headerStates.contains("ok")) {
						headerStates.add("ok");
						headerStates.remove("notOK");
						CommUtils.setStatusBarTint(this, true);
						alphaView.setVisibility(View.VISIBLE);	
						statusBarTinted = true;
					}
				} else {
					headerStates.add("ok");
					headerStates.remove("notOK");
					CommUtils.setStatusBarTint(this, true);
					alphaView.setVisibility(View.VISIBLE);
					statusBarTinted = true;
				}
			} else if(alpha > 0){
				if (headerStates != null) {
					if (!headerStates.contains("notOK")) {
						headerStates.add("notOK");
						headerStates.remove("ok");
						alphaView.setVisibility(View.GONE);	
						statusBarTinted = false;
					}
				} else {
					headerStates.add("notOK");
					headerStates.remove("ok");
					alphaView.setVisibility(View.GONE);
					statusBarTinted = false;
				}
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a swipe the page coming into view is told the visible header bottom, header
		// height plus its non-positive translation; 900 and -300 give 600.
		if (positionOffsetPixels > 0){
			final int current = viewPager.getCurrentItem();
			final SparseArrayCompat fragments = pagerAdapter.getFragments();
			ScrollListener left;
			// A position below the current item means the left neighbour is being revealed,
			// otherwise the page at position + 1; the position is used as the index into the
			// sparse array.
			if (position < current){
				left = (ScrollListener) fragments.valueAt(position);
			} else {
				left = (ScrollListener) fragments.valueAt(position + 1);
			}
			if (left != null){
				AppLog2.info("onPageScrolled header.getTranslationY(): " + header.getTranslationY());
				left.onPageChanged((int) (header.getHeight() + header
						.getTranslationY()));
			}			
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Consumes the one selection triggered by showGameDetail.
		if (skipPageSelect) {
			skipPageSelect = false;
			return;
		}
		final ScrollListener left = (ScrollListener) pagerAdapter.getFragments().valueAt(position);
		if (left != null){
			AppLog2.info("onPageSelected header.getTranslationY(): " + header.getTranslationY());
			left.onPageChanged((int) (header.getHeight() + header.getTranslationY()));
		}
	}
	
	/**
	 * The activity ignores this callback; it only uses onScrollPosition.
	 */
	@Override
	public final void onPageChanged(int top){
		
	}

	@Override
	public final void onScrollPosition(AbsListView view, int scrollState, int fragmentPosition) {
		// Only the visible tab's scrolling moves the header.
		if (viewPager.getCurrentItem() == fragmentPosition){
			View topChild = view.getChildAt(0);
			int scrollY;
			// An empty list counts as unscrolled.
			if (topChild == null) {
				scrollY = 0;
			} else {
				int firstVisiblePosition = view.getFirstVisiblePosition();
				int top = topChild.getTop();
				// 列表头部之后的条目需要加上头部的高度
				int offset = firstVisiblePosition >= ((ListView) view).getHeaderViewsCount() ? headerScrollOffset : 0;
				// Estimates total scroll as if every row had the top child's height, plus the
				// header offset. With 1 header row, first visible 3, row height 200, top -50 and
				// offset 900: rows = 3, scrollY = 900 + 600 + 50 = 1550. On the header row itself,
				// rows is 0 and scrollY is -top.
				int rows = firstVisiblePosition - ((ListView) view).getHeaderViewsCount() + 1;
				scrollY = offset + (topChild.getHeight() * rows + (-top));
			}

			lastScrollY = scrollY;
			AppLog2.info("lastScrollY: "
					+ lastScrollY);
			
			// With the player visible the header may move up to maxHeaderScroll; otherwise only to
			// minHeaderTranslation.
			if (videoPlayer.getVisibility() == View.VISIBLE) {
				translateY = Math.max(-scrollY, -maxHeaderScroll);
			} else {
				translateY = Math.max(-scrollY, minHeaderTranslation);
			}
			AppLog2.info("lastTranslateY: "
					+ translateY);
			header.setTranslationY(translateY);
			
			scrollPositions.put(fragmentPosition, scrollY);
			
			// A scroll of 0 leaves the title bar as it was.
			if (scrollY != 0){
				// The ratio of scroll to threshold runs from 0 to 1 and is then scaled so the
				// title shows only in its last fifth. With threshold -272: scrollY 100 gives 0.37,
				// which maps to 0; scrollY 250 gives 0.92, which maps to 0.6; 272 or more gives 1.
				final float titleAlpha = clamp(clamp(Math.max((float) -scrollY, (float) titleThreshold) / titleThreshold) * 5.0F - 4.0F);
				
				titleBar.setAlpha(titleAlpha);
				// Taps reach the bar only once it is more than 30% opaque.
				titleBar.setClickable(titleAlpha > 0.3f);
				if (titleAlpha > 0){			
					titleBar.setVisibility(View.VISIBLE);	
					backIcon.setVisibility(View.VISIBLE);
					setTitleOpaque(titleAlpha);
				} else {		
					backIcon.setVisibility(View.INVISIBLE);
					titleBar.setVisibility(View.INVISIBLE);
					setTitleOpaque(titleAlpha);
					
				}
			}
		} 
	}

	static void switchVideoMode(GameDetailActivity activity, boolean showVideo) {
		// Toggles both barrage views, tells each existing tab, then resizes the header and its
		// scroll limits.
		if (showVideo) {
			activity.barrageView.setVisibility(View.VISIBLE);
			if (activity.headerView != null) {
				activity.headerView.getBarrageView().setVisibility(View.VISIBLE);
			}
		} else {
			activity.barrageView.setVisibility(View.GONE);
			if (activity.headerView != null) {
				activity.headerView.getBarrageView().setVisibility(View.GONE);
			}
		}
		if (activity.infoTab != null) {
			activity.infoTab.setVideoMode(showVideo);
		}
		if (activity.newsTab != null) {
			activity.newsTab.showHeaderHint(showVideo);
		}
		if (activity.commentTab != null) {
			activity.commentTab.setVideoMode(showVideo);
		}
		activity.applyHeaderLayout(showVideo);
	}

	private void applyHeaderLayout(boolean showVideo) {
		// Video mode uses the expanded height and keeps the header fixed. Otherwise the header may
		// move up until 90dp stays visible: a 900 px header with 90dp = 270 px allows -630, or
		// -558 after adding a 72 px status bar.
		if (showVideo) {
			headerScrollOffset = expandedHeaderHeight;
			minHeaderTranslation = 0;
		} else {
			headerScrollOffset = defaultHeaderHeight;
			minHeaderTranslation = -(defaultHeaderHeight - CommonUtils.dpToPx(getApplicationContext(), 90.0F));
			if (BaseActivity.statusBarHeight != 0 && BaseActivity.isTintStatusbar) {
				minHeaderTranslation += BaseActivity.statusBarHeight;
			}
		}
		if (header != null) {
			RelativeLayout.LayoutParams params = showVideo ? new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, expandedHeaderHeight)
					: new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							defaultHeaderHeight);
			header.setLayoutParams(params);
		}
	}
	
	public final void share(){
		// Does nothing until gameInfo is loaded; the share link is built from the game id.
		if (gameInfo != null) {
			ShareManager.getInstance().share(this,
					"http://games.example/web.app/fairground/info/index.php?gameid=" + gameInfo.getGameId(),
					gameInfo.getIconUrl(), gameInfo.getGameName(),
					gameInfo.getDescription(), gameInfo.getGameId(),
					AppConfig.CHANNEL_NAME);
		}
	}
	
	/**
	 * Posts that reposition the header use this handler; only message 2 is handled.
	 */
	Handler headerHandler = new HeaderScrollHandler(this, this);
	private List headerStates = new ArrayList();
	boolean pendingFlag = false;
	/**
	 * Starts true, so the first onResume sets MediaConfig.playing to true.
	 */
	private boolean playingBeforePause = true;
	boolean skipPageSelect = false;
	/**
	 * Overwritten with the real login state in onCreate.
	 */
	private boolean ainiEnabled = true;
	HeaderActionListener headerListener;
}
