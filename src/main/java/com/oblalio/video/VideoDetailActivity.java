/*
 * Shows one game video with its player, a collapsible header and two tab pages, an info page and a
 * comment page. onCreate reads the intent, binds views and listeners, checks for cached detail
 * data and starts a load task, and loadVideoInfo asks the server for fresh data. setData then
 * builds the tab fragments, the header and the player from videoInfo and videoItem. Scroll reports
 * from the tab lists slide the header up as far as minTranslationY and fade the title bar in, and
 * page swipes tell the incoming page how much header is still visible. reloadPage switches to
 * another video, at most once per second and never while a load is running.
 */
package com.oblalio.video;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalio.aini.LoginStateUtil;
import com.oblalio.aini.share.ShareManager;
import com.oblalio.comm.AppConfig;
import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.BaseFragmentActivity;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.media.BaseVideoPlayer;
import com.oblalio.comm.media.SensorGestureListener;
import com.oblalio.comm.media.PlaybackManager;
import com.oblalio.comm.media.PlayerCallback;
import com.oblalio.comm.media.VideoMediaPlayer;
import com.oblalio.comm.media.VideoPlaybackController;
import com.oblalio.comm.media.WemeVideoPlayer;
import com.oblalio.comm.media.config.MediaConfig;
import com.oblalio.comm.quickreturn.ListViewScrollHelper;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.AppNavigator;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.comm.util.DurationFormatter;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.game.api.GameRequests;
import com.oblalio.game.api.GameDetailParser;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.game.data.model.VideoDetailInfo;
import com.oblalio.game.view.BarrageSendlView;
import com.oblalio.group.dd.R;
import com.oblalio.home.HomeActivity;
import com.oblalio.home.model.AdBannerItem;
import com.oblalio.home.utils.ParcelableSparseIntArray;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.manager.ItemSelectCallback;
import com.oblalio.message.manager.DelayScheduler;
import com.oblalio.settings.ScrollListener;
import com.oblalio.settings.event.FollowEvent;
import com.oblalio.settings.floatdialog.ReceiverRegistry;
import com.oblalio.settings.history.PlayRecordStore;
import com.oblalio.settings.prefs.SettingsKeys;
import com.oblalio.settings.userinfo.model.GameVideoInfo;
import com.oblalio.video.fragment.VideoCommentFragment;
import com.oblalio.video.fragment.VideoInfoFragment;
import com.oblalio.video.header.VideoHeaderCallback;
import com.oblalio.video.header.VideoHeaderPresenter;
import com.oblalio.view.LoadingDialog;
import com.oblalio.view.PagerSlidingTabStrip;
import com.oblalio.view.ToastDialogs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class VideoDetailActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, ScrollListener {
	/**
	 * Id of the video on screen. onCreate finishes the activity when it is empty, and it also keys
	 * the cache file and pref entries.
	 */
	String videoId;
	int enterType = 0;
	private Intent intent;
	/**
	 * When true, showContinuePlayToast shows platformTime once, formatted as a duration, and then
	 * clears this flag.
	 */
	boolean showContinueToast = false;
	/**
	 * Holds the login state read in onCreate. onResume reloads the detail data once when this was
	 * false and the user is now logged in.
	 */
	private boolean networkAvailable = true;

	VideoDetailInfo videoInfo;
	GameVideoItem videoItem;
	AdBannerItem videoAd;

	String videoUrl;
	int platformTime = 0;
	Context appContext;

	VideoInfoFragment infoFragment;
	VideoCommentFragment commentFragment;

	ViewPager viewPager;
	PagerSlidingTabStrip tabStrip;
	VideoDetailPagerAdapter pagerAdapter;
	int currentPage = 0;
	/**
	 * Rebuilt by setData on each bind. It always holds infoFragment and then commentFragment, in
	 * that order, and the pager adapter reads it.
	 */
	List tabFragments = new ArrayList();
	VideoHeaderPresenter headerPresenter;
	WemeVideoPlayer videoPlayer;
	FrameLayout headerTopLayout;
	View headerLayout;
	private ImageView titleBackImage;
	private View titleBar;
	private View shareLayout;
	private ImageView shareImage;
	private TextView titleText;
	private View backButton;
	private View shareButton;
	BarrageSendlView barrageView;
	private TextView emptyText;
	View alphaView;
	int tabIndex = 0;

	/**
	 * Maps a page index to the last scrollY reported for that page. setData recreates it with the
	 * tab count as capacity.
	 */
	SparseIntArray scrollPositions;
	/**
	 * Item height maps that ListViewScrollHelper uses to turn a list position into a pixel scroll
	 * offset. Both are saved in the instance state so they survive recreation.
	 */
	private ParcelableSparseIntArray infoHeights = new ParcelableSparseIntArray();
	private ParcelableSparseIntArray commentHeights = new ParcelableSparseIntArray();

	private VideoHeaderCallback headerCallback;
	private SensorGestureListener orientationListener;
	private SensorManager sensorManager;
	/**
	 * Message 1 is sent 300 ms after resume when a video was playing at pause time. hidePlayer
	 * sends message 2.
	 */
	@SuppressLint("HandlerLeak")
	Handler uiHandler = new VideoDetailHandler(VideoDetailActivity.this,
			VideoDetailActivity.this);
	int scrollY = 0;
	int spareInt = 0;
	/**
	 * Current vertical offset of headerLayout. It is 0 while the player is shown, otherwise a
	 * value between minTranslationY and 0.
	 */
	int translationY = 0;
	/**
	 * Most negative offset the header may take while the player is hidden. updateHeaderHeights
	 * sets it.
	 */
	int minTranslationY;
	/**
	 * Time of the last accepted reloadPage call, used to enforce a one-second gap between video
	 * switches.
	 */
	private long lastReloadTime = 0L;
	/**
	 * isLoadingData is set by loadVideoInfo and cleared only by dismissLoadingDialog, so it must
	 * be cleared after each request for later loads and reloads to run.
	 */
	boolean isLoadingData, hasCachedInfo;
	private boolean isResumed;
	/**
	 * Result of isAutoPlayAllowed, taken at reload time and again in setData. setData resets it to
	 * false once it schedules a play.
	 */
	boolean autoPlayPending;
	/**
	 * pausedPlaying is captured in onPause from the shared media player. savedPlayerFlag keeps
	 * MediaConfig.autoPlay across the pause and is written back in onResume.
	 */
	private boolean pausedPlaying;
	private boolean savedPlayerFlag = true;
	/**
	 * While true, the next onPageSelected call is swallowed and the flag is reset.
	 */
	private boolean skipNextPageSelect;
	private BroadcastReceiver loginReceiver;
	ItemSelectCallback loadListener;
	PlayerCallback playerListener;
	LoadingDialog loadingDialog;
	private String fromActivityName;
	boolean statusBarTinted = false;
	boolean videoStarted = false;
	boolean unusedFlag = false;
	boolean pendingRefresh = false;

	private static final String KEY_INFO_HEIGHTS = "com.oblalio.video.VideoDetailActivity.KEY_INFO_HEIGHTS";
	private static final String KEY_COMMENT_HEIGHTS = "com.oblalio.video.VideoDetailActivity.KEY_COMMENT_HEIGHTS";

	/**
	 * Header heights used when the player is visible (full) or hidden (default).
	 * updateHeaderLayout and updateHeaderHeights read both.
	 */
	public static int headerHeightFull;
	public static int headerHeightDefault;
	private int headerHeight;

	void showToastMessage(String message) {
		ToastDialogs.showToast(getApplicationContext(), message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Intent arguments are read before anything else, because an empty videoId ends the
		// activity before the layout is inflated.
		super.onCreate(savedInstanceState);
		readIntentArgs();
		if (TextUtils.isEmpty(videoId)) {
			finish();
			return;
		}
		// Restores the two item height maps so scroll offsets can be computed before the lists
		// measure their rows again.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(KEY_COMMENT_HEIGHTS)) {

	            infoHeights = savedInstanceState.getParcelable(KEY_INFO_HEIGHTS);
	        }

	        if (savedInstanceState.containsKey(KEY_COMMENT_HEIGHTS)) {
	            commentHeights = savedInstanceState.getParcelable(KEY_COMMENT_HEIGHTS);
	        }

		}
		setContentView(R.layout.video_detail_activity);
		titleBackImage = (ImageView) findViewById(R.id.title_back_iv);
		shareImage = (ImageView) findViewById(R.id.home_game_down_img);
		shareLayout = findViewById(R.id.home_game_down_relat);
		titleBar = findViewById(R.id.home_header_bar);
		titleText = (TextView) findViewById(R.id.home_title);
		alphaView = findViewById(R.id.video_detail_alph);

		videoPlayer = (WemeVideoPlayer) findViewById(R.id.video_detail_activity_videoPlayer);
		backButton = findViewById(R.id.video_detail_activity_back_btn);
		shareButton = findViewById(R.id.video_detail_activity_share_btn);

		emptyText = (TextView) findViewById(R.id.video_detail_emtpy_tv);
		barrageView = (BarrageSendlView) findViewById(R.id.barrage_send_view);
		headerLayout = findViewById(R.id.header);
		headerTopLayout = (FrameLayout) findViewById(R.id.video_detail_header_top_layout);
		viewPager = (ViewPager) findViewById(R.id.video_detail_viewpager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.video_detail_tabStrip);

		// The title bar starts invisible. setTitlebarAlpha shows it only once the list has been
		// scrolled far enough.
		findViewById(R.id.home_header_bar).setVisibility(View.INVISIBLE);
		findViewById(R.id.home_game_down_img).setVisibility(View.GONE);
		findViewById(R.id.home_search_icon).setVisibility(View.GONE);

		headerCallback = new VideoDetailPlayerListener(this);
		titleBackImage.setOnClickListener(new BackButtonClickListener(this));
		backButton.setOnClickListener(new ExitButtonClickListener(this));
		shareLayout.setOnClickListener(new PrimaryActionClickListener(this));
		shareButton.setOnClickListener(new SecondaryActionClickListener(this));
		titleBar.setOnClickListener(new TabClickListener(this));
		loginReceiver = new VideoNetworkReceiver(this);
		playerListener = new VideoPlaybackCallback(this);
		loadListener = new VideoPageSelectListener(this);
		barrageView.setSendCallback(new CommentSubmitListener(this));
		appContext = getApplicationContext();

		titleText.setMaxEms(8);
		titleText.setText(getString(com.oblalio.group.dd.R.string.video_title_txt));
		// Header sizes start in the player-hidden state, matching updateHeaderLayout(false) below.
		updateHeaderHeights(false);

		shareImage.setImageResource(R.drawable.detail_video_head_share_icon);
		shareImage.setVisibility(View.VISIBLE);
		titleBackImage.setVisibility(View.VISIBLE);
		shareLayout.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		orientationListener = new SensorGestureListener(
				SensorManager.SENSOR_DELAY_UI);
		if (headerPresenter == null) {
			headerPresenter = new VideoHeaderPresenter(this, headerCallback,
					enterType);
		}
		updateHeaderLayout(false);

		// With a tinted status bar, emptyText and alphaView are sized to the status bar height so
		// the content starts below it.
		if (BaseActivity.statusBarHeight != 0 && BaseActivity.isTintStatusbar) {

			if (emptyText != null) {
				emptyText.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams emptyTextParamsParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						BaseActivity.statusBarHeight);
				emptyText.setLayoutParams(emptyTextParamsParams);
			}
			statusBarTinted = true;
			alphaView.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams alphaParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					BaseActivity.statusBarHeight);
			alphaView.setLayoutParams(alphaParams);
		} else {
			statusBarTinted = false;
		}

		VideoPlaybackController.saveAdStatusAt(718);
		MediaConfig.init();
		// Records the login state so that onResume can tell when a login happened while the page
		// was in the background.
		networkAvailable = LoginStateUtil.isLoggedIn(getApplicationContext());
		Context context = getApplicationContext();
		String videoDetailData = FileUtils2.readCacheFile(context,
				"new_gamevideo_info_data_key" + videoId);
		String prefStored = PrefUtil.getString(context,
				"new_gamevideo_info_data_key" + videoId);
		// A detail string stored in prefs under the same key is wiped. Only the file cache decides
		// hasCachedInfo.
		if (!TextUtils.isEmpty(prefStored)) {
			PrefUtil.putString(context, "new_gamevideo_info_data_key" + videoId,
					"");
		}
		hasCachedInfo = !TextUtils.isEmpty(videoDetailData);
		// The load task is started last, after views, listeners and the header presenter exist.
		// The receiver and the EventBus subscription follow; EventBus finds the onEvent methods
		// below by their name.
		context = getApplicationContext();
		(new VideoDetailLoadTask(this)).execute(new String[0]);
		ReceiverRegistry
				.register(this, loginReceiver, "com.oblalio.group.ddLOGIN_SUCCESS_BROADCAST");
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come first so that readIntentArgs, which calls getIntent, sees the new
		// extras before the page reloads.
		setIntent(intent);
		readIntentArgs();
		reloadPage(videoId);
	}

	private void readIntentArgs() {
		intent = getIntent();
		if (intent != null) {
			videoId = intent.getStringExtra("videoId");
			enterType = intent.getIntExtra("enter_type", 0);
			showContinueToast = intent.getBooleanExtra("isToast", false);
			platformTime = intent.getIntExtra("videoPlatTime", 0);
			// Stores an empty string when the extra is missing, so the HomeActivity name check in
			// onBackPressed never compares against null.
			fromActivityName = TextUtils.isEmpty(getIntent().getStringExtra(
					"fromActivityName")) ? "" : getIntent().getStringExtra(
					"fromActivityName");
		}
	}

	public final void refreshBarrage() {
		if (barrageView != null)
			barrageView.setUserHead(UserInfo.getAvatarUrl(appContext));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AppLog2.info("onConfigurationChanged");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLog2.info("onResume start");
		// Loads the detail data if a login happened since onCreate. The accelerometer listener is
		// registered here and removed in onPause.
		if (!networkAvailable
				&& LoginStateUtil.isLoggedIn(getApplicationContext())) {
			networkAvailable = true;
			loadVideoInfo();
		}
		Sensor accelerometer = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(orientationListener, accelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);
		BaseVideoPlayer.lastFullScreenTime = 0;
		refreshPlayer();
		if (videoStarted) {
			AppLog2.info("resumeVideo()");
		}
		PlaybackManager.getInstance().setActive(false);
		// Only if the video was playing when the activity paused is the delayed message 1 posted.
		if (pausedPlaying) {
			uiHandler.sendEmptyMessageDelayed(1, 300L);
		}
		// The player view is hidden on every resume. MediaConfig.autoPlay then gets back the value
		// onPause saved.
		hidePlayer();
		MediaConfig.autoPlay = savedPlayerFlag;
		isResumed = true;
		AppLog2.info("onResume end");
	}

	@Override
	public void onBackPressed() {
		// Back first leaves full screen, or else closes an open barrage input, and the activity
		// stays open.
		if (VideoPlaybackController.isFullScreen()
				|| VideoPlaybackController.isVideoPlaying()) {
			return;
		}
		// Only when entered from HomeActivity, and when CommUtils.enabled is false, is the home
		// screen opened before finishing.
		if (!CommUtils.enabled
				&& HomeActivity.class.getName().equals(fromActivityName)) {
			AppNavigator.openHome(this);
			finish();
		}
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
		AppLog2.info("onPause start");
		sensorManager.unregisterListener(orientationListener);
		// Saves progress and stores the current URL with its play position in the play record
		// store before all players are released.
		if (VideoPlaybackController.getCurrentPlayer() != null) {
			pausedPlaying = BaseVideoPlayer
					.isMediaPlaying(VideoMediaPlayer.getInstance().mediaPlayer);
			VideoPlaybackController.getCurrentPlayer().saveProgress();
			VideoPlaybackController.isVideoPlaying();
			PlayRecordStore.saveRecord(appContext,
					VideoPlaybackController.getCurrentPlayer().url,
					VideoPlaybackController.getCurrentPlayer().playPosition, true);
		}
		// Keeps the global autoPlay flag so that onResume can restore it after other screens
		// change it.
		savedPlayerFlag = MediaConfig.autoPlay;
		VideoPlaybackController.saveAdStatus2();
		VideoPlaybackController.releaseAllVideos2(false, 643);
		AppLog2.info("onPause end");
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (videoPlayer != null) {
			videoPlayer.pauseBarrage();
		}
		VideoPlaybackController.releaseAllVideos2(true, 413);
		// The ad overlay is hidden so it does not show when the activity is stopped.
		if (videoPlayer.adLayout != null) {
			videoPlayer.adLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver was registered through ReceiverRegistry in onCreate and is unregistered
		// here with the platform call.
		if (loginReceiver != null) {
			unregisterReceiver(loginReceiver);
		}
		EventBus.getDefault().unregister(this);
		if (videoPlayer != null)
			videoPlayer.releaseBarrage();
		VideoPlaybackController.saveAdStatusAt(667);
	}

	/**
	 * EventBus handler for GameVideoInfo. It switches the page to that video id, but only while
	 * this activity is resumed.
	 */
	public void onEvent(GameVideoInfo info) {
		if (isResumed)
			reloadPage(info.getVideoId());
	}

	public void onEvent(GameVideoItem item) {
		if (isResumed)
			reloadVideo(item);
	}

	public void onEvent(FollowEvent event) {
		// Type 3 events carry a Boolean follow state, which the info page shows. Other types are
		// ignored.
		if (event != null && event.type == 3 && infoFragment != null) {
			infoFragment.onFollowChanged(((Boolean) event.value)
					.booleanValue());
		}
	}

	/**
	 * Reads and parses the cached detail JSON for videoId. videoInfo and videoItem change only
	 * when parsing returns a non-null result, so an empty or bad cache keeps the current data.
	 */
	void loadCachedVideoInfo() {
		Context context = getApplicationContext();
		String cachedData = FileUtils2.readCacheFile(context,
				"new_gamevideo_info_data_key" + videoId);
		VideoDetailInfo cachedInfo;
		if (TextUtils.isEmpty(cachedData)) {
			cachedInfo = null;
		} else {
			cachedInfo = GameDetailParser.parseVideoDetail(context, cachedData);
		}
		if (cachedInfo != null) {
			videoInfo = cachedInfo;
			videoItem = cachedInfo.getVideoItem();
		}
	}

	/**
	 * Binds videoInfo and videoItem to the tabs, header and player, and does nothing unless both
	 * are set. Fragments and the pager adapter are created once and then reused, and the tab list
	 * is rebuilt each time. When autoPlay is true and isAutoPlayAllowed passes, playback is
	 * scheduled 300 ms later.
	 */
	void setData(boolean autoPlay) {
		if (videoInfo != null && videoItem != null) {
			videoUrl = videoItem.getVideoUrl();
			AppLog2.info("setData ===> videoUrl: " + videoUrl);
			tabFragments.clear();
			if (infoFragment == null) {
				infoFragment = new VideoInfoFragment();
			}
			tabFragments.add(infoFragment);
			if (commentFragment == null) {
				commentFragment = new VideoCommentFragment();
				commentFragment.setRefreshCallback(new VideoDetailRefreshListener(this));
			}
			tabFragments.add(commentFragment);
			headerTopLayout.removeAllViews();
			headerPresenter.setVideoInfo(videoInfo);
			headerTopLayout.addView(headerPresenter.getHeaderView());
			scrollPositions = new SparseIntArray(tabFragments.size());
			if (pagerAdapter == null) {
				pagerAdapter = new VideoDetailPagerAdapter(this,
						getSupportFragmentManager(), tabFragments);
				pagerAdapter.setPageListener(this);
				viewPager.setAdapter(pagerAdapter);
				// The offscreen limit equals the page count, so both tab fragments stay alive and
				// keep their list scroll state.
				viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
				tabStrip.setIndicatorOffset((float) CommonUtils.dpToPx(getApplicationContext(),
						33.0F));
				tabStrip.setSelectedTypefaceBold();
				tabStrip.setViewPager(viewPager);
				tabStrip.setOnPageChangeListener(this);
			} else {
				pagerAdapter.setItems(tabFragments);
				pagerAdapter.notifyDataSetChanged();
				viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
				tabStrip.populateTabStrip();
			}
			// videos after the current one are queued as the play list
			List playList;
			// Example: with playlist [A, B, C, D] and current video B, currentPosition becomes 1
			// and playList is [C, D]. If the current id is not in the playlist, playList stays
			// empty and the player is set up without a queue.
			if (videoInfo.getPlaylist() != null
					&& videoInfo.getPlaylist().size() > 0) {
				playList = new ArrayList();
				int currentPosition = -1;
				int i = 0;
				// Once the current video is found, each later item is appended and the id check is
				// skipped.
				for (GameVideoItem item : (List<GameVideoItem>) videoInfo.getPlaylist()) {
					if (currentPosition >= 0) {
						playList.add(item);
						continue;
					}
					if (item.getVideoId().equals(videoItem.getVideoId())) {
						currentPosition = i;
					}
					i++;
				}
			} else {
				playList = null;
			}
			// Only the first banner is used as the video ad. Without banners, videoAd becomes
			// null.
			if (videoInfo.getAdBanners() != null
					&& videoInfo.getAdBanners().size() > 0) {
				videoAd = (AdBannerItem) videoInfo.getAdBanners().get(0);
			} else {
				videoAd = null;
			}
			if (playList != null && playList.size() > 0) {
				videoPlayer.setData2(videoItem.getVideoUrl(), 0, videoAd,
						videoItem, playList);
				videoPlayer.playPosition = 0L;
				AppLog2.info("setData ===> videoName: " + videoItem.getVideoName());
			} else {
				videoPlayer.setData2(videoItem.getVideoUrl(), 0, videoAd,
						videoItem);
				AppLog2.info("setData ===> videoName2: " + videoItem.getVideoName());
			}
			videoPlayer.setShowStatusBar();
			videoPlayer.setVideoData(playerListener);
			infoFragment.bindData(videoInfo, loadListener, enterType);
			commentFragment.bindData(videoInfo);
			autoPlayPending = isAutoPlayAllowed(getApplicationContext());
			if (autoPlay) {
				if (!autoPlayPending) {
					autoPlayPending = isAutoPlayAllowed(getApplicationContext());
				}
				if (autoPlayPending) {
					autoPlayPending = false;
					// A play is scheduled only when there is a URL. DelayedPlayTask runs 300 ms
					// after the current time.
					if (!TextUtils.isEmpty(videoUrl)) {
						DelayScheduler.schedule(System.currentTimeMillis(), 300L,
								new DelayedPlayTask(this));
					}
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		AppLog2.info("onSaveInstanceState");
		// Stores the item height maps that onCreate and onRestoreInstanceState read back.
		outState.putParcelable(KEY_INFO_HEIGHTS, infoHeights);
		outState.putParcelable(KEY_COMMENT_HEIGHTS, commentHeights);
	}

	 @Override
	 public void onRestoreInstanceState(Bundle savedInstanceState) {
	 super.onRestoreInstanceState(savedInstanceState);
	 AppLog2.info("onRestoreInstanceState");
	 if (savedInstanceState != null) {
		 infoHeights =
	              savedInstanceState.getParcelable(KEY_INFO_HEIGHTS);
	              commentHeights =
	              savedInstanceState.getParcelable(KEY_COMMENT_HEIGHTS);
	 }
	 }

	/**
	 * Switches the page to another video. It does nothing for an empty id or without a network,
	 * and it returns silently while the loading dialog is showing. A call while a load is running,
	 * or within 1000 ms of the last accepted one, only shows the switch tip toast. Example: a call
	 * 400 ms after an accepted switch is refused.
	 */
	private void reloadPage(String newVideoId) {
		if (!TextUtils.isEmpty(newVideoId)) {
			VideoPlaybackController.saveAdStatusAt(949);
			AppLog2.info("reloadPage newVideoId: " + newVideoId);
			if (RequestUtils.checkNetwork(activity)) {
				if (loadingDialog != null && loadingDialog.isShowing())
					return;
				if (!isLoadingData
						&& System.currentTimeMillis()- lastReloadTime >= 1000L) {
					videoId = newVideoId;
					lastReloadTime = System.currentTimeMillis();
					BaseVideoPlayer.lastFullScreenTime = 0L;
					String loading_txt = getResources().getString(
							R.string.loading_loading);
					loadingDialog = new LoadingDialog(this, (byte) 0);
					loadingDialog.show(loading_txt);
					// All players are released before the new detail request, so the old video
					// stops while the new data loads.
					VideoPlaybackController.releaseAllVideos2(true, 617);
					autoPlayPending = isAutoPlayAllowed(getApplicationContext());
					loadVideoInfo();
					// Clicking the title bar runs the listener set on it in onCreate.
					titleBar.performClick();
				} else {
					ToastDialogs
							.showToast(
									appContext,
									appContext
											.getString(R.string.video_switch_tips));
				}
			}
		}
	}

	void reloadVideo(GameVideoItem item) {
		reloadPage(item.getVideoId());
	}

	/**
	 * Rebinds the player to videoItem with the same playlist rule as setData. Unlike setData,
	 * videoAd keeps its previous value when there are no banners.
	 */
	final void refreshPlayer() {
		if (videoPlayer != null && videoItem != null) {
			// videos after the current one are queued as the play list
			List playList = null;
			if (videoInfo != null && videoInfo.getPlaylist() != null
					&& videoInfo.getPlaylist().size() > 0) {
				playList = new ArrayList();
				int currentPosition = -1;
				int i = 0;
				for (GameVideoItem item : (List<GameVideoItem>) videoInfo.getPlaylist()) {
					if (currentPosition >= 0) {
						playList.add(item);
					} else {
						if (item.getVideoId().equals(videoItem.getVideoId())) {
							currentPosition = i;
						}
						i++;
					}
				}
			}
			if ((videoInfo.getAdBanners() != null)
					&& (videoInfo.getAdBanners().size() > 0)) {
				videoAd = ((AdBannerItem) videoInfo.getAdBanners().get(0));
			}
			if ((playList == null) || (playList.size() <= 0)) {
				videoPlayer.setData2(videoItem.getVideoUrl(), 0, videoAd,
						videoItem);
			} else {
				videoPlayer.setData2(videoItem.getVideoUrl(), 0, videoAd,
						videoItem, playList);
			}
			videoPlayer.setShowStatusBar();
			videoPlayer.setVideoData(playerListener);
		}
	}

	/**
	 * Requires a network. Network type "1" starts play through mode 2, and any other type through
	 * mode 0.
	 */
	void startPlayback() {
		if (RequestUtils.checkNetwork(getApplicationContext())) {
			playVideoFrom("1".equals(CommonUtils.getNetworkType(getApplicationContext())) ? 2 : 0);
		}
	}

	void playVideo() {
		if (!TextUtils.isEmpty(videoUrl)) {
			showPlayer();
			videoPlayer.startPlayWithNetworkCheck(2);
			videoStarted = true;
		}
	}

	void forcePlayVideo() {
		playVideoFrom(2);
	}

	/**
	 * Hiding the player collapses the header to its default height and allows it to slide (see
	 * setPlayerVisible).
	 */
	final void hidePlayer() {
		videoPlayer.setVisibility(View.GONE);
		setPlayerVisible(false);
		uiHandler.sendEmptyMessage(2);
	}

	final void showPlayer() {
		videoPlayer.setVisibility(View.VISIBLE);
		setPlayerVisible(true);
		// The header offset is reset because a visible player pins the header at 0.
		translationY = 0;
		headerLayout.setTranslationY(translationY);
	}

	private static float clamp01(float value) {
		return Math.max(0.0F, Math.min(value, 1.0F));
	}

	/**
	 * Above alpha 0.3 the title bar is clickable. Any alpha above 0 shows the title bar and hides
	 * the floating back and share buttons, while alpha 0 does the reverse; the status bar tint
	 * style follows.
	 */
	public final void setTitlebarAlpha(float alpha) {
		AppLog2.info("changeTitlebarAlpha # " + alpha);
		titleBar.setAlpha(alpha);
		titleBar.setClickable(alpha > .3F);
		if (alpha > 0.0F) {
			titleBar.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			updateTitleTint(2);
		} else {
			titleBar.setVisibility(View.INVISIBLE);
			backButton.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);
			updateTitleTint(1);
		}
	}

	/**
	 * Applies a tint style only when the status bar is tinted. statusHistory holds the last
	 * applied style ("ok" for 1, "notOK" for 2), so repeated calls with the same style do nothing.
	 * Only style 1 calls setStatusBarTint and shows alphaView.
	 */
	private void updateTitleTint(int style) {
		if (BaseActivity.statusBarHeight != 0
				&& BaseActivity.isTintStatusbar) {
			switch (style) {
			case 1:
				if (statusHistory == null || !statusHistory.contains("ok")) {
					statusHistory.add("ok");
					statusHistory.remove("notOK");
					CommUtils.setStatusBarTint(this, true);
					alphaView.setVisibility(View.VISIBLE);
					statusBarTinted = true;
				}
				break;
			case 2:
				if (statusHistory == null || !statusHistory.contains("notOK")) {
					statusHistory.add("notOK");
					statusHistory.remove("ok");
					statusBarTinted = false;
				}
				break;
			}
		}
	}
	private List statusHistory = new ArrayList();

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// positionOffsetPixels > 0 means a swipe is in progress. When position is below the
		// current page, the neighbour being revealed is at position; otherwise it is at position +
		// 1.
		if (positionOffsetPixels > 0) {
			int currentPage = viewPager.getCurrentItem();
			SparseArrayCompat fragments = pagerAdapter.getFragments();
			ScrollListener scrollListener = null;
			if (position < currentPage) {
				scrollListener = (ScrollListener) fragments
						.valueAt(position);
			} else {
				scrollListener = (ScrollListener) fragments
						.valueAt(position + 1);
			}
			if (scrollListener != null) {
				AppLog2.info("onPageScrolled header.getTranslationY(): "
						+ headerLayout.getTranslationY());
				// Only a header moved up is reported. The value is its still visible height, e.g.
				// height 600 and offset -255 give 345.
				if (headerLayout.getTranslationY() < 0) {
					scrollListener.onPageChanged((int) (headerLayout
							.getHeight() + headerLayout.getTranslationY()));
				}
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Applies the same rule as onPageScrolled to the page just selected, so its list can line
		// up under the visible part of the header.
		if (skipNextPageSelect) {
			skipNextPageSelect = false;
		} else {
			currentPage = position;
			ScrollListener scrollListener = (ScrollListener) pagerAdapter
					.getFragments().valueAt(position);

			if (scrollListener != null) {
				AppLog2.info("onPageSelected header.getTranslationY(): "
						+ headerLayout.getTranslationY());
				if (headerLayout.getTranslationY() < 0) {
					scrollListener.onPageChanged((int) (headerLayout
							.getHeight() + headerLayout.getTranslationY()));
				}
			}
		}
	}

	@Override
	public final void onPageChanged(int scrollY) {
	}

	@Override
	public final void onScrollPosition(AbsListView listView, int itemPosition,
			int pagePosition) {
		// Only reports from the page on screen, while the activity is resumed, move the header.
		// Each page uses its own item height map to turn the list position into scrollY.
		if (isResumed) {
			if (currentPage == pagePosition) {
				int scrollY = 0;
				if (currentPage == infoFragment.getPageIndex()) {
					scrollY = ListViewScrollHelper
							.computeScrollPosition(listView, infoHeights);
				} else {
					scrollY = ListViewScrollHelper.computeScrollPosition(listView,
							commentHeights);
				}
				this.scrollY = scrollY;
				AppLog2.info("onScroll scrollY: " + scrollY + "  pagePosition: "
						+ pagePosition);
				if (videoPlayer.getVisibility() == View.VISIBLE) {
					translationY = 0;
				} else {
					// Example: with minTranslationY -255, scrollY 100 gives -100 and scrollY 500
					// is held at -255.
					translationY = Math.max(-scrollY, minTranslationY);
				}
				AppLog2.info("lastTranslateY: " + translationY);
				headerLayout.setTranslationY(translationY);
				scrollPositions.put(pagePosition, scrollY);
				// Example: with detalHeight -400, currScrollY 100 gives max(-100, -400) / -400 =
				// 0.25, and 5 * 0.25 - 4 is clamped to 0, so the title bar stays hidden. 360 gives
				// 0.9 and alpha 0.5, and 400 or more gives 1. Only the last fifth of the range
				// fades the bar in.
				int currScrollY = scrollY + BaseActivity.statusBarHeight;
				if (currScrollY != 0) {
					int detalHeight = -ImageUtils.scaleFactorE
							+ CommonUtils.dpToPx(appContext, 50.0F);
					float alpha = clamp01(Math.max((float) -currScrollY,
							(float) detalHeight) / detalHeight);
					setTitlebarAlpha(clamp01(5F * alpha - 4F));
				}
				return;
			}
		}
	}

	/**
	 * Shows or hides the barrage input and the header's main view, tells both fragments, and
	 * resizes the header. The layout size and minTranslationY must change together, so both
	 * helpers run.
	 */
	void setPlayerVisible(boolean visible) {
		if (visible) {
			barrageView.setVisibility(View.VISIBLE);
			if (headerPresenter != null) {
				headerPresenter.getMainView().setVisibility(View.VISIBLE);
			}
		} else {
			barrageView.setVisibility(View.GONE);
			if (headerPresenter != null) {
				headerPresenter.getMainView().setVisibility(View.GONE);
			}
		}
		if (infoFragment != null) {
			infoFragment.setUserVisible(visible);
		}
		if (commentFragment != null) {
			commentFragment.setUserVisible(visible);
		}
		updateHeaderLayout(visible);
		updateHeaderHeights(visible);
	}

	/**
	 * Example: with headerHeightDefault 600 and 90 dp equal to 270 px, the base is 330, so
	 * minTranslationY is -330. With a tinted status bar of 75 px it is -(330 - 75) = -255. A
	 * visible player gives 0, so the header cannot move.
	 */
	private void updateHeaderHeights(boolean visible) {
		if (visible) {
			headerHeight = headerHeightFull;
			minTranslationY = 0;
		} else {
			headerHeight = headerHeightDefault;
			minTranslationY = headerHeight
					- CommonUtils.dpToPx(getApplicationContext(), 90.0F);
			if(BaseActivity.statusBarHeight != 0
					&& BaseActivity.isTintStatusbar){
				minTranslationY = -(minTranslationY - BaseActivity.statusBarHeight);
			}else{
				minTranslationY = -minTranslationY;
			}
		}
	}

	private void updateHeaderLayout(boolean visible) {
		if (headerLayout != null) {
			Object layoutParams = null;
			if (visible) {
				layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						headerHeightFull);
			} else {
				layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,

						headerHeightDefault);
			}
			headerLayout.setLayoutParams(((ViewGroup.LayoutParams) (layoutParams)));
		}
	}

	/**
	 * Clears isLoadingData, which is the only place in this class that releases the guard in
	 * loadVideoInfo and reloadPage.
	 */
	void dismissLoadingDialog() {
		isLoadingData = false;
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * The share link is AppConfig.FAIRGROUND_VIDEO_URL followed by the video id. Without a
	 * videoItem, a failure toast is shown instead.
	 */
	public final void shareVideo() {
		if (videoItem != null) {
			ShareManager
					.getInstance()
					.share(VideoDetailActivity.this,
							AppConfig.FAIRGROUND_VIDEO_URL
									+ videoItem.getVideoId(),
							videoItem.getCoverUrl(), videoItem.getVideoName(),
							"", videoItem.getVideoId(), AppConfig.CHANNEL_NAME
									+ "");
		} else {
			ToastDialogs.showToast(activity,
					activity.getString(R.string.user_data_fail));
		}
	}

	/**
	 * Returns true when the no-wifi pref is "OK" and the network type is "2". Otherwise it returns
	 * true only when the wifi pref is not "not_ok" and the network type is "1". Missing prefs
	 * therefore allow play on type "1" only.
	 */
	public static boolean isAutoPlayAllowed(Context context) {
		boolean forbidAllowed = "not_ok".equals(PrefUtil.getString(context,
				SettingsKeys.videoWifiOpenStatusKey)) ? false : true;
		return ("OK".equals(PrefUtil.getString(context,
				SettingsKeys.videoNoWifiOpenStatusKey)) && "2"
				.equals(CommonUtils.getNetworkType(context))) ? true : forbidAllowed
				&& "1".equals(CommonUtils.getNetworkType(context));
	}

	public final void setTabIndex(int position) {
		tabIndex = position;
		if (tabStrip != null) {
			tabStrip.populateTabStrip();
		}
	}

	void showContinuePlayToast() {
		if (showContinueToast) {
			String playedTime = new DurationFormatter(platformTime).format();
			ToastDialogs.showToast(activity, String.format(
					getString(R.string.continue_play_txt), playedTime));
			showContinueToast = false;
		}
	}

	public final WemeVideoPlayer getVideoPlayer() {
		return videoPlayer;
	}

	public final int getHeaderHeight() {
		return headerHeight;
	}

	/**
	 * Sends at most one detail request at a time. Without a network it returns and leaves
	 * isLoadingData false, so a later call can try again.
	 */
	final void loadVideoInfo() {
		if (!isLoadingData) {
			if (!RequestUtils.checkNetwork(this)) {
				isLoadingData = false;
				return;
			} else {
				isLoadingData = true;
				GameRequests.getVideoDetailInfo(activity, videoId,
						new VideoDetailCallback(this));
				return;
			}
		}
	}

	/**
	 * Does nothing when videoUrl is empty. Otherwise it shows the player, which also resets the
	 * header offset, before starting play, and marks videoStarted.
	 */
	private void playVideoFrom(int position) {
		if (!TextUtils.isEmpty(videoUrl)) {
			showPlayer();
			videoPlayer.startPlayWithNetworkCheck(position);
			videoStarted = true;
		}
	}


}
