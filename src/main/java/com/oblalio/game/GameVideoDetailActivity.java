/*
 * Shows one game video with its player, detail header, like, dislike, collect and share bar, and a
 * paged list of related videos. onCreate reads the game and video ids from the Intent, builds
 * views, listeners and adapters, and starts the load; bindDetail then pushes the loaded
 * VideoDetailInfo into the header, the bottom bar and the player. Switching videos, through a new
 * Intent, an EventBus event or a list item, goes through reloadPage, which throttles and then
 * reloads the detail. The flags isLoading, isCollectPending and isLikePending block repeat
 * requests and are cleared through the static helpers once a response arrives.
 */
package com.oblalio.game;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalio.aini.LoginActivity;
import com.oblalio.aini.share.ShareManager;
import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.CommConstants;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.media.PlayerCallback;
import com.oblalio.comm.media.SensorGestureListener;
import com.oblalio.comm.media.VideoPlaybackController;
import com.oblalio.comm.media.WemeVideoPlayer;
import com.oblalio.comm.quickreturn.ListViewScrollHelper;
import com.oblalio.comm.statistics.ActionCodes;
import com.oblalio.comm.statistics.report.StatisticsReporter;
import com.oblalio.game.launcher.HomeLauncher;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.game.adapter.VideoListAdapter;
import com.oblalio.game.api.GameRequests;
import com.oblalio.game.api.VideoCache;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.game.data.model.VideoDetailInfo;
import com.oblalio.video.VideoDetailActivity;
import com.oblalio.video.header.VideoHeaderCallback;
import com.oblalio.game.detail.VideoInfoAdapter;
import com.oblalio.game.view.BarrageSendlView;
import com.oblalio.group.dd.R;
import com.oblalio.home.HomeActivity;
import com.oblalio.home.helper.FooterHelper;
import com.oblalio.home.utils.ParcelableSparseIntArray;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.DelayScheduler;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.common.VideoInfoCallback;
import com.oblalio.settings.event.SettingsEvent;
import com.oblalio.settings.userinfo.event.VideoSwitchEvent;
import com.oblalio.settings.utils.FollowApi;
import com.oblalio.settings.floatdialog.ReceiverRegistry;
import com.oblalio.view.LoadingDialog;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.SwipeRefreshLayout;
import com.oblalio.view.ToastDialogs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own list scroll listener: onScroll fades the title bar in, and
 * onScrollStateChanged saves the list position and asks for the next page when the list reaches
 * its end.
 */
@SuppressLint("ResourceAsColor")
public class GameVideoDetailActivity extends BaseActivity implements AbsListView.OnScrollListener {

	/**
	 * Title bar whose alpha, visibility and clickability follow the scroll offset in
	 * updateTitleAlpha.
	 */
	private View headerBar;
	TextView titleView;

	ListView detailListView; // 游戏视频的最终列表视图

	VideoInfoAdapter videoInfoAdapter;// 游戏视频的头部信息列表适配器
	VideoListAdapter videoListAdapter;// 游戏视频的底部视频列表适配器

	SwipeRefreshLayout refreshLayout;// 游戏视频的下拉刷新视图容器
	WemeVideoPlayer videoPlayer;// 游戏视频的视频播放器

	View backButton;

	private LoadingDialog loadingDialog;// 载入效果视图
	private RotateAnimation refreshAnimation;

	/**
	 * Saved only when scrolling stops and the player is not full screen, so a full-screen layout
	 * change does not overwrite the saved position.
	 */
	int firstVisiblePosition;
	int firstVisibleTop;// 用来记录列表停止滚动时的位置

	BarrageSendlView barrageSendView;// 游戏视频详情页的弹幕按钮
	private View bottomLayout;
	View likeLayout, unlikeLayout, collectionLayout;
	private View shareLayout;
	private View networkErrorHeader;
	private View loadMoreView;
	private ColorDrawable headerBackground;

	/**
	 * Negative pixel offsets from onCreate; the hide offset sets how far the list must scroll
	 * before the title bar is fully opaque.
	 */
	protected int titleBarHideOffset;
	protected int titleBarShowOffset;
	private ImageView titleBackIcon;

	// 游戏视频详情接口返回的数据实体类“VideoDetailInfo”
	VideoDetailInfo detailData;
	// 游戏视频详情接口返回的游戏信息实体类“GameInfo”
	GameInfo videoInfo;
	GameVideoItem videoItem; // 当前视频条目实体类

	private TextView likeTextView, unlikeTextView, collectionTextView, shareTextView;
	String gameDetailId; // 游戏视频的游戏Id
	String videoId = "";// 当前游戏视频的Id
	/**
	 * Read from the "enter_type" extra and passed to VideoInfoAdapter when it is built.
	 */
	private int enterType = 0;// 进入详情的标记

	/**
	 * True while the status-bar spacer is shown; updateTintState and the onCreate tint check
	 * change it.
	 */
	boolean statusBarTinted = false;

	/**
	 * Set by loadVideoDetail before a request and cleared through finishLoading; while true, new
	 * loads and video switches are refused.
	 */
	boolean isLoading = false;// 防止网络请求快速点击不请求
	/**
	 * Both flags stay true from the moment a collect or rate request is sent until finishCollect
	 * or finishRate clears them; meanwhile taps only show a wait toast.
	 */
	boolean isCollectPending = false;
	boolean isLikePending = false;

	// 是否有本地缓存数据标记
	boolean hasCachedData = false;

	/**
	 * Set in onResume and cleared in onPause; every EventBus handler returns early when it is
	 * false.
	 */
	private boolean isResumed = false;

	/**
	 * Page index sent with the paging request in loadVideoDetail; it is set to 1 before the first
	 * load.
	 */
	int page = 1;

	private int pageSize = 12;

	/**
	 * Guards paging in onScrollStateChanged; no page request is made once it is false.
	 */
	boolean hasMore = true;

	// 是否自动播放,默认false
	boolean autoPlay = false;

	/**
	 * Playback position from the "currentPosition" extra; onBackPressed compares it with
	 * lastPosition before returning it as the result.
	 */
	private int currentPosition = 0;

	private int lastPosition = 0;

	// 接口返回的视频播放地址"videoUrl"
	String videoUrl;
	// 视频集合回调
	private VideoInfoCallback infoCallback;

	/**
	 * When true, back calls finish() directly instead of the default back handling.
	 */
	boolean finishOnBack;

	private boolean resultChanged = false;

	/**
	 * Login state captured in onCreate so onResume can detect a login made while the screen was
	 * hidden and reload the detail.
	 */
	private boolean loggedIn = true;
	// 列表滚动位置缓存
	private ParcelableSparseIntArray scrollCache = new ParcelableSparseIntArray();

	/**
	 * Holds "ok" or "notOK" so updateTintState acts only when the tint state really changes.
	 */
	private List tintStatusTags = new ArrayList();

	// 详情页面的底部视频集合
	List videoList = new ArrayList();
	Context appContext;
	private VideoHeaderCallback headerCallback;

	/**
	 * Tracks whether loginReceiver is registered so onStop unregisters it only once.
	 */
	private boolean receiverRegistered = true;

	/**
	 * Last scroll distance from ListViewScrollHelper; -1 until the first onScroll.
	 */
	private int scrollDelta = -1;

	View networkErrorLinear;
	private Intent currentIntent;
	private SensorGestureListener orientationListener;
	private SensorManager sensorManager;
	private TextView emptyTextView;
	View alphaView;
	View networkContainer;
	/**
	 * Created in initView, registered at the end of onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver networkReceiver;
	private String fromActivityName;
	View networkEmptyView;
	/**
	 * "0" for videos whose source type is 1, otherwise "1"; set in bindDetail and sent with each
	 * play report.
	 */
	String playType = "1"; // 播放统计的类型参数
	/**
	 * Registered in onResume for install, connectivity and login-success broadcasts, and
	 * unregistered in onStop.
	 */
	private BroadcastReceiver loginReceiver = new AppStateReceiver(this);

	/**
	 * Time of the last accepted switch in reloadPage; a switch less than 1000 ms later is refused
	 * with a toast.
	 */
	private long lastSwitchTime = 0;

	boolean pendingSwitch = false;
	@SuppressLint("HandlerLeak")
	Handler handler = new DetailHandler(this, this);

	/**
	 * Set once playback starts; while true, onScroll leaves the title bar alone and back presses
	 * are ignored.
	 */
	boolean videoPlaying = false;

	PlayerCallback playerListener;

	/**
	 * Clears the in-flight guard so loadVideoDetail and reloadPage accept the next request.
	 */
	static void finishLoading(GameVideoDetailActivity activity) {
		activity.isLoading = false;
	}

	/**
	 * Re-enables the collect button after its request has finished.
	 */
	static void finishCollect(GameVideoDetailActivity activity) {
		activity.isCollectPending = false;
	}

	/**
	 * Re-enables like and dislike after the rate request has finished.
	 */
	static void finishRate(GameVideoDetailActivity activity) {
		activity.isLikePending = false;
	}

	/**
	 * Marks that cached detail data exists for the current video.
	 */
	static void markCached(GameVideoDetailActivity activity) {
		activity.hasCachedData = true;
	}

	/**
	 * Makes the next back press call finish() instead of the default back handling.
	 */
	static void markFinishOnBack(GameVideoDetailActivity activity) {
		activity.finishOnBack = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// A game id is required; without one the activity closes before any layout or view setup.
		gameDetailId = getIntent().getStringExtra("game_detail_id");
		if (TextUtils.isEmpty(gameDetailId)) {
			finish();
			return;
		}

		appContext = getApplicationContext();

		setContentView(R.layout.game_video_detail_activity);

		// 通过Intent解析fromActivityName类名
		fromActivityName = TextUtils.isEmpty(getIntent().getStringExtra("fromActivityName")) ? ""
				: getIntent().getStringExtra("fromActivityName");

		// Stops any player still running from an earlier screen before this screen's player is set
		// up.
		VideoPlaybackController.releasePlayer();
		initView();// 初始化视图
		setListeners();// 注册监听

		// 接收上个页面传递过来的参数
		readIntentExtras();
		VideoPlaybackController.releaseAllVideos2(true, 312);
		loggedIn = LoginActivity.isLoggedIn(appContext);
		// 加载详情数据
		page = 1;
		// The cache file key is the fixed prefix plus the video id; any non-empty content counts
		// as cached data.
		hasCachedData = !TextUtils
				.isEmpty(FileUtils2.readCacheFile(getApplicationContext(), "new_gamevideo_info_data_key" + videoId));

		// Starts the async load task with no arguments.
		new LoadDataTask(this).execute(new String[0]);

		// 初始化相关
		bottomLayout.setVisibility(View.VISIBLE);
		titleBackIcon.setVisibility(View.VISIBLE);
		titleView.setMaxEms(8);
		// The title bar starts fully transparent and is faded in by onScroll.
		updateTitleAlpha(0F);
		refreshAnimation = NewMyListView.createLoadingAnimation();
		headerBackground = new ColorDrawable(getResources().getColor(R.color.home_header_bar_bg));
		// Each offset is negative: scaleFactorE plus 24 dp (or 140 dp) in pixels. With a sum of
		// 100 px the hide offset is -100.
		titleBarHideOffset = -(ImageUtils.scaleFactorE + CommonUtils.dpToPx(getApplicationContext(), 24f));
		titleBarShowOffset = -(ImageUtils.scaleFactorE + CommonUtils.dpToPx(getApplicationContext(), 140f));
		backButton.setVisibility(View.GONE);
		// The adapters and headers are built once. setListeners has already created headerCallback
		// and infoCallback, which VideoInfoAdapter takes. Both headers are added before
		// setAdapter, as older ListView versions require, with the network-error row above the
		// detail header.
		if (videoInfoAdapter == null) {
			videoInfoAdapter = new VideoInfoAdapter(this, headerCallback, infoCallback, enterType);
			videoListAdapter = new VideoListAdapter(GameVideoDetailActivity.this, videoList, true, true, "320", 1);
			videoListAdapter.setTitle(getResources().getString(R.string.detail_video_title_tv));
			detailListView.addHeaderView(networkErrorHeader);
			detailListView.addHeaderView(videoInfoAdapter.getHeaderView());
			detailListView.setAdapter(videoListAdapter);
		}
		// When status-bar tinting is active, the empty text view becomes a spacer of status-bar
		// height and alphaView an overlay of the same height; otherwise the overlay is hidden.
		if (BaseActivity.statusBarHeight != 0 && BaseActivity.isTintStatusbar) {
			emptyTextView.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams emptyTextViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, BaseActivity.statusBarHeight);
			emptyTextView.setLayoutParams(emptyTextViewParams);
			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, BaseActivity.statusBarHeight);
			alphaView.setLayoutParams(relativeParams);
			alphaView.setVisibility(View.VISIBLE);
			statusBarTinted = true;
		} else {
			statusBarTinted = false;
			alphaView.setVisibility(View.GONE);
		}

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer listener is created here but only registered in onResume and
		// unregistered in onPause.
		orientationListener = new SensorGestureListener(1);
		updateTintState(1);
		ReceiverRegistry.registerNetworkReceiver(this, networkReceiver);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first so readIntentExtras reads the new extras rather than the ones from
		// launch.
		setIntent(intent);
		AppLog2.debug("GameVideoDetailActivity onNewIntent");
		readIntentExtras();
		reloadPage(gameDetailId, videoId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the detail only on a change from logged out to logged in, so a normal resume
		// makes no request.
		if (!loggedIn && LoginActivity.isLoggedIn(appContext)) {
			loggedIn = true;
			loadVideoDetail(false, true, false);
		}

		// The flag is set before registering, so onStop knows there is a registration to undo.
		if (loginReceiver != null) {
			receiverRegistered = true;
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.oblalio.group.dd.installed.app.success");
			intentFilter.addAction("com.oblalio.group.dd.installing.game");
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			intentFilter.addAction("com.oblalio.group.dd.weme_receiver_action_login_success");
			registerReceiver(loginReceiver, intentFilter);
		}

		// Hands the player listener back to the player each time the screen comes to the front.
		if (videoPlayer != null) {
			videoPlayer.setVideoData(playerListener);
		}

		Sensor orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(orientationListener, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
		if (videoPlaying) {
			AppLog2.debug("resumeVideo()");
		}

		// EventBus is registered here and unregistered in onPause, so the onEvent handlers can
		// only run while the screen is in the foreground.
		EventBus.getDefault().register(this);
		isResumed = true;
		StatisticsReporter.report(mActivity, "320", CommConstants.DEFAULT_VALUE, CommConstants.DEFAULT_VALUE,
				CommConstants.DEFAULT_VALUE, CommConstants.DEFAULT_VALUE, CommConstants.DEFAULT_VALUE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
		EventBus.getDefault().unregister(this);
		sensorManager.unregisterListener(orientationListener);
		// Pauses whichever player is current before every player is released.
		if (VideoPlaybackController.getCurrentPlayer() != null) {
			VideoPlaybackController.getCurrentPlayer().pause();
			VideoPlaybackController.isVideoPlaying();
		}

		VideoPlaybackController.releaseAllVideos2(false, 377);

	}

	@Override
	protected void onStop() {
		super.onStop();

		// The flag is cleared before the call, so a failing unregister is not tried again. Android
		// throws IllegalArgumentException for a receiver that is not registered; the catch keeps
		// that from crashing onStop.
		if (loginReceiver != null && receiverRegistered) {
			try {
				receiverRegistered = false;
				unregisterReceiver(loginReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		VideoPlaybackController.releaseAllVideos2(true, 397);
		// A pending autoplay from the Intent is dropped, so returning to the screen does not start
		// playback on its own.
		autoPlay = false;
		cancelLoading();

		if (videoPlayer.backgroundImage != null) {
			videoPlayer.backgroundImage.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregisters the connectivity receiver that onCreate registered through ReceiverRegistry.
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}

		if (videoPlayer != null) {
			videoPlayer.releaseBarrage();
			com.oblalio.comm.media.VideoPlaybackController.releaseAllVideos2(true, 405);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Overwrites the ids, entry type, position and autoplay flag from the current Intent. A
	 * missing "videoId" extra leaves videoId null, because getStringExtra returns null for a
	 * missing extra.
	 */
	private void readIntentExtras() {
		currentIntent = getIntent();
		if (currentIntent != null) {
			gameDetailId = currentIntent.getStringExtra("game_detail_id");
			videoId = currentIntent.getStringExtra("videoId");
			enterType = currentIntent.getIntExtra("enter_type", 0);
			currentPosition = currentIntent.getIntExtra("currentPosition", 0);
			autoPlay = currentIntent.getBooleanExtra("autoPlay", false);
		}
	}

	/**
	 * Runs a switch only when both ids are non-empty, the network is up, no loading dialog is
	 * showing, no load is in flight and at least 1000 ms have passed since the last switch. For
	 * example, two switch events 400 ms apart load the first video and show the wait toast for the
	 * second.
	 */
	private void reloadPage(String newGameId, String newVideoId) {
		if (!TextUtils.isEmpty(newGameId) && !TextUtils.isEmpty(newVideoId)) {
			AppLog2.debug("reloadPage newGameId: " + newGameId + "  newVideoId: " + newVideoId);
			if (!CommonUtils.isNetworkConnected(mActivity)) {
				return;
			}

			if (loadingDialog != null && loadingDialog.isShowing()) {
				return;
			}

			// The ids are replaced only after the checks pass, so a refused switch keeps the
			// current video.
			if (!isLoading && (System.currentTimeMillis() - lastSwitchTime >= 1000)) {
				gameDetailId = newGameId;
				videoId = newVideoId;
				lastSwitchTime = System.currentTimeMillis();
				final String msg = getResources().getString(R.string.loading_loading);
				loadingDialog = new LoadingDialog(this, (byte) 0);
				loadingDialog.show(msg);
				VideoPlaybackController.releaseAllVideos2(true, 617);
				// Autoplay for the new video depends only on the app setting, not on the original
				// Intent extra.
				autoPlay = VideoDetailActivity.isAutoPlayAllowed(getApplicationContext());

				currentPosition = 0;
				loadVideoDetail(false, true, false);
				// Calls the title bar's click listener, the same one setListeners installs, as if
				// the user had tapped it.
				headerBar.performClick();
			} else {// 延迟切换提示
				ToastDialogs.showToast(appContext, appContext.getString(R.string.video_switch_tips));
			}
		}
	}

	/**
	 * Fills the detail, game info and current item from the cache for videoId, and appends any
	 * cached related videos to videoList without clearing it first.
	 */
	static void loadCachedDetail(GameVideoDetailActivity activity) {
		VideoDetailInfo cachedData = VideoCache.readDetail(activity.getApplicationContext(), activity.videoId);
		if (cachedData != null) {
			activity.detailData = cachedData;
			activity.videoInfo = cachedData.getGameInfo();
			activity.videoItem = cachedData.getVideoItem();
			if (cachedData.getRelatedVideos() != null && cachedData.getRelatedVideos().size() > 0) {
				activity.videoList.addAll(cachedData.getRelatedVideos());
			}
		}
	}

	static void requestDetail(GameVideoDetailActivity activity, boolean isResumeRequest, boolean showLoading) {
		activity.loadVideoDetail(isResumeRequest, showLoading, false);
	}

	/**
	 * 加载视频详情数据，isRefresh为true时加载视频列表分页
	 */
	final void loadVideoDetail(final boolean isResumeRequest, final boolean showLoading, boolean isRefresh) {
		if (isLoading) {
			cancelLoading();
			return;
		}

		if (!CommonUtils.isNetworkConnected(mActivity)) {
			isLoading = false;
			cancelLoading();
			return;
		}
		isLoading = true;

		if (isRefresh) {
			GameRequests.getVideoInfos(appContext, page, pageSize, gameDetailId, videoId, new VideoListCallback(this));
			return;
		}

		if (showLoading) {
			refreshLayout.setRefreshing(true);
		}

		GameRequests.getVideoDetailInfo(mActivity, videoId, new VideoDetailCallback(this, showLoading, isResumeRequest));
	}

	@SuppressWarnings("unchecked")
	static void bindDetail(GameVideoDetailActivity activity, boolean checkAutoPlay) {
		if (activity.detailData != null && activity.videoItem != null) {
			activity.videoUrl = activity.videoItem.getVideoUrl();
			if (activity.videoItem != null) {
				activity.titleView.setText(activity.videoItem.getTitle());
			}
			activity.videoInfoAdapter.setDetail(activity.detailData);
			activity.playType = activity.videoItem.getSourceType() == 1 ? "0" : "1";
			if (activity.detailData.getUpUser() != null) {
				// Copies the uploader's nickname and the game name onto the item so the player has
				// them along with the URL.
				activity.videoItem.setUperName(activity.detailData.getUpUser().getNickname());
			}
			if (activity.detailData.getGameInfo() != null) {
				activity.videoItem.setGameName(activity.detailData.getGameInfo().getGameName());
			}
			activity.updateCollectionIcon(activity.detailData.getVideoItem().getCollectState());
			activity.updateLikeView(activity.detailData.getVideoItem().getLikeState(),
					activity.detailData.getVideoItem().getPraiseSum());
			activity.updateUnlikeView(activity.detailData.getVideoItem().getUnlikeState(),
					activity.detailData.getVideoItem().getStepSum());
			// 收集播放列表中当前视频之后的视频，用于连播
			List list = null;
			// Collects the playlist entries after the current video for continuous play. For
			// playlist [A, B, C, D] with B current, A raises index to 1, B sets currentIndex to 1,
			// and C and D are added, giving [C, D]. If the current id is not found the list stays
			// empty. Each playlist item must have a non-null video id, because equals is called on
			// it.
			if (activity.detailData.getPlaylist() != null && activity.detailData.getPlaylist().size() > 0) {
				list = new ArrayList();
				int currentIndex = -1;
				int index = 0;
				for (GameVideoItem item : (List<GameVideoItem>) activity.detailData.getPlaylist()) {
					if (currentIndex >= 0) {
						list.add(item);
						continue;
					}
					currentIndex = item.getVideoId().equals(activity.videoItem.getVideoId()) ? index : currentIndex;
					index++;
				}
			}
			// With following videos the player gets them as a queue; otherwise it is set up for
			// the single video.
			if (list != null && list.size() > 0) {
				activity.videoPlayer.setData2(activity.videoItem.getVideoUrl(), 0, null, activity.videoItem,
						list);
			} else {
				activity.videoPlayer.setData2(activity.videoItem.getVideoUrl(), 0, null, activity.videoItem);
			}
			activity.videoPlayer.prepareVideo2();
			activity.videoPlayer.setVideoData(activity.playerListener);
			activity.videoListAdapter.setData(activity.videoList);
			activity.videoListAdapter.notifyDataSetChanged();
			// An autoplay flag from the Intent is used first, otherwise the app setting. The flag
			// is cleared before scheduling, so each bind schedules at most one delayed start, 300
			// ms later, and only when there is a URL.
			if (checkAutoPlay) {
				if (!activity.autoPlay) {
					activity.autoPlay = VideoDetailActivity.isAutoPlayAllowed(activity.getApplicationContext());
				}
				if (activity.autoPlay) {
					activity.autoPlay = false;
					if (!TextUtils.isEmpty(activity.videoUrl)) {
						DelayScheduler.schedule(System.currentTimeMillis(), 300L, new AutoPlayTask(activity));
					}
				}
			}
		} else if (activity.videoInfo != null) {
			activity.videoInfoAdapter.setVideoInfo(activity.videoInfo);
		}
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while a video is full screen or playing.
		if (VideoPlaybackController.isFullScreen() || VideoPlaybackController.isVideoPlaying()) {
			return;
		}

		if (resultChanged) {
			// A position within 2000 ms of lastPosition counts as finished and resets to 0. For
			// example, 58000 + 2000 >= 60000 resets it.
			if (currentPosition + 2000 >= lastPosition) {
				currentPosition = 0;
			}
			setResult(RESULT_OK, currentIntent);
		}

		// When opened from the home screen and CommUtils.enabled is false, the home screen is
		// launched before this activity closes.
		if (!CommUtils.enabled && HomeActivity.class.getName().equals(fromActivityName)) {
			HomeLauncher.openHome(this);
			finish();
		}

		if (finishOnBack) {
			finish();
		} else {
			super.onBackPressed();
		}

	}

	// Event
	public void onEvent(UserInfo event) {
		// Handles a follow or unfollow from the header. The user's current follow state is sent to
		// FollowApi, and the call stops early when the screen is not resumed, the network is down
		// or login is needed (request code 1003).
		if (!isResumed)
			return;

		final String userId = event.getUserId();
		if (!CommonUtils.isNetworkConnected(appContext)) {
			ToastDialogs.showToast(appContext, getResources().getString(R.string.comm_error_no_network));
			return;
		}

		if (!LoginActivity.checkLogin(mActivity, 1003)) {
			return;
		}

		final boolean isFollowed = event.isFollowed();

		if (videoInfoAdapter != null) {
			videoInfoAdapter.hidePopup();
		}

		FollowApi.follow(appContext, isFollowed, event.getUserId(), new FollowCallback(this, isFollowed, userId));
	}

	/**
	 * Switch requests from the header go through reloadPage, which applies the same throttle as
	 * other switches.
	 */
	public void onEvent(VideoSwitchEvent event) {

		if (!isResumed)
			return;

		reloadPage(event.getGameId(), event.getVideoId());
	}

	/**
	 * A tapped video item reloads the page for that item's game and video ids.
	 */
	public void onEvent(GameVideoItem event) {
		if (!isResumed)
			return;
		reloadVideoItem(event);
	}

	public void onEvent(SettingsEvent event) {
		// Stays true when the follow state changed. When only the follow state is the same, it
		// becomes whether the nickname or avatar changed, so an event that changes nothing skips
		// the adapter refresh.
		boolean updated = true;
		// A type 3 event with a Boolean is a follow state; other type 3 events are message and gift
		// changes. Type 6 carries a whole UserStateEvent to merge into the cached user state.
		if (event != null && event.type == 3 && event.data instanceof Boolean) {
			if (detailData != null && detailData.getUpUser() != null) {
				boolean isFollowed = ((Boolean) event.data).booleanValue();
				detailData.getUpUser().setFollowed(isFollowed);
				videoInfoAdapter.setFollowState(isFollowed);
			}
		} else if (event != null && event.type == 6 && detailData != null) {
			UserInfo stateItem = detailData.getUpUser();

			if (stateItem != null) {
				UserInfo updateItem = (UserInfo) event.data;
				boolean infoChanged = false;
				// getNickname and getAvatar must not be null here, because equals is called on
				// them.
				if (!stateItem.getNickname().equals(updateItem.getNickname())) {
					stateItem.setNickname(updateItem.getNickname());
					infoChanged = true;
				}

				if (!stateItem.getAvatar().equals(updateItem.getAvatar())) {
					stateItem.setAvatar(updateItem.getAvatar());
					infoChanged = true;
				}

				if (stateItem.isFollowed() != updateItem.isFollowed()) {
					stateItem.setFollowed(updateItem.isFollowed());
				} else {
					updated = infoChanged;
				}

				if (updated && videoInfoAdapter != null) {
					videoInfoAdapter.setUserState(detailData.getUpUser());
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll state 0 is SCROLL_STATE_IDLE: the first visible row and its top offset are saved,
		// with top 0 when no child is laid out.
		if (scrollState == 0 && !VideoPlaybackController.isFullScreen()) {
			firstVisiblePosition = detailListView.getFirstVisiblePosition();
			View subView = detailListView.getChildAt(0);
			firstVisibleTop = (subView == null) ? 0 : subView.getTop();
		}

		// getCount includes the header and footer views, so this fires when the footer row is
		// visible and more pages exist. The footer is set to state 1 before the page request.
		if ((detailListView.getLastVisiblePosition() == (detailListView.getCount() - 1)) && hasMore) {
			setFooterState(1);
			loadVideoDetail(false, false, true);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Title alpha = clamp(clamp(max(-delta, hide) / hide) * 5 - 4). With hide -100: delta 90
		// gives 0.9 * 5 - 4 = 0.5; delta 80 or less gives 0; delta 100 or more gives 1. The bar
		// fades in over the last fifth of the offset.
		scrollDelta = ListViewScrollHelper.computeScrollPosition(view, scrollCache);

		if (scrollDelta != 0 && !videoPlaying)
			updateTitleAlpha(clamp(clamp(Math.max(-scrollDelta, titleBarHideOffset) / (float) titleBarHideOffset) * 5.0f
					- 4.0f));

	}

	/**
	 * Limits a value to the range 0 to 1.
	 */
	private static float clamp(float value) {
		return Math.max(0, Math.min(value, 1));
	}

	private void updateTitleAlpha(float alpha) {
		headerBar.setAlpha(alpha);
		// The bar takes clicks only above 30 % alpha; at 0 it is hidden and the tint goes back to
		// state 1.
		headerBar.setClickable(alpha > 0.3f);
		if (alpha > 0) {
			headerBar.setVisibility(View.VISIBLE);
			updateTintState(2);
		} else {
			headerBar.setVisibility(View.INVISIBLE);
			updateTintState(1);
		}
	}

	/**
	 * Plays only when the network is connected; network type "1" selects mode 2, any other type
	 * mode 0.
	 */
	static void autoStartPlayback(GameVideoDetailActivity activity) {
		if (CommonUtils.isNetworkConnected(activity.appContext)) {
			activity.startPlayback(true, "1".equals(CommonUtils.getNetworkType(activity.appContext)) ? 2 : 0);
		}
	}

	static void startManualPlayback(GameVideoDetailActivity activity) {
		activity.startPlayback(false, 2);
	}

	/**
	 * Does nothing without a URL. It shows the player, hides the barrage controls and back button,
	 * starts playback with the network check for the given mode, and reports the play with "1" for
	 * autoplay or "0" for a manual start.
	 */
	private void startPlayback(final boolean autoPlay, final int mode) {
		if (!TextUtils.isEmpty(videoUrl)) {
			videoPlayer.setVisibility(View.VISIBLE);
			setBarrageVisible(false);
			backButton.setVisibility(View.GONE);

			videoPlayer.startPlayWithNetworkCheck(mode);
			videoPlaying = true;

			StatisticsReporter.report(appContext, "320", ActionCodes.VIDEO_PLAY, playType, CommConstants.DEFAULT_VALUE,
					CommConstants.DEFAULT_VALUE, videoId, autoPlay ? "1" : "0", gameDetailId);
		}
	}

	/**
	 * Like startPlayback but always mode 0 and reported as manual; the barrage controls are left
	 * as they are.
	 */
	static void resumePlayback(GameVideoDetailActivity activity) {
		if (!TextUtils.isEmpty(activity.videoUrl)) {
			activity.videoPlayer.setVisibility(View.VISIBLE);
			activity.backButton.setVisibility(View.GONE);
			activity.videoPlayer.startPlayWithNetworkCheck(0);
			activity.videoPlaying = true;
			StatisticsReporter.report(activity.appContext, "320", ActionCodes.VIDEO_PLAY, activity.playType,
					CommConstants.DEFAULT_VALUE, CommConstants.DEFAULT_VALUE, activity.videoId, "0",
					activity.gameDetailId);
		}
	}

	static void switchToItem(GameVideoDetailActivity activity, GameVideoItem videoItem) {
		activity.reloadVideoItem(videoItem);
	}

	private void reloadVideoItem(GameVideoItem videoItem) {
		reloadPage(videoItem.getGameId(), videoItem.getVideoId());
	}

	@SuppressWarnings("unchecked")
	private void updateTintState(int type) {
		if (BaseActivity.statusBarHeight != 0 && BaseActivity.isTintStatusbar) {
			if (type == 1) {
				if (tintStatusTags == null || !(tintStatusTags.contains("ok"))) {
					tintStatusTags.add("ok");
					tintStatusTags.remove("notOK");
					CommUtils.setStatusBarTint(this, true);
					alphaView.setVisibility(View.VISIBLE);
					statusBarTinted = true;
				}

			} else if (type == 2) {
				if (tintStatusTags == null || !(tintStatusTags.contains("notOK"))) {
					tintStatusTags.add("notOK");
					tintStatusTags.remove("ok");
					statusBarTinted = false;
				}
			}
		}
	}

	static void showNetworkTip(GameVideoDetailActivity activity, boolean show) {
		// The network tip is shown only while the player is visible; any other case hides it.
		if (show && activity.videoPlayer.getVisibility() == View.VISIBLE) {
			activity.networkContainer.setVisibility(View.VISIBLE);
			activity.networkEmptyView.setVisibility(View.VISIBLE);
		} else {
			activity.networkContainer.setVisibility(View.GONE);
			activity.networkEmptyView.setVisibility(View.GONE);
		}
	}

	public final void setFooterState(int state) {
		// FooterHelper interprets the state codes; initView sets 3 at startup and paging sets 1
		// before each page request.
		FooterHelper.setFooterState(detailListView, loadMoreView, state, refreshAnimation);
	}

	/**
	 * 关闭加载框
	 */
	final void cancelLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public final void setBarrageVisible(boolean visible) {
		if (visible) {
			barrageSendView.setVisibility(View.VISIBLE);
			if (videoInfoAdapter != null) {
				videoInfoAdapter.getBarrageView().setVisibility(View.VISIBLE);
			}
		} else {
			barrageSendView.setVisibility(View.GONE);
			if (videoInfoAdapter != null) {
				videoInfoAdapter.getBarrageView().setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The share link is SHARE_URL followed by the video id; without loaded game info and item, a
	 * data-failure toast is shown instead.
	 */
	public final void shareVideo() {
		if (videoInfo != null && videoItem != null) {
			ShareManager.getInstance().share(this,
					new StringBuilder(String.valueOf(CommConstants.SHARE_URL)).append(videoItem.getVideoId())
							.toString(),
					videoItem.getCoverUrl(), videoItem.getTitle(), "", videoItem.getVideoId(), "320");
		} else {
			ToastDialogs.showToast(mActivity, mActivity.getString(R.string.user_data_fail));
		}
	}

	static void toggleCollection(GameVideoDetailActivity activity, View view) {
		if (activity.isCollectPending) {
			activity.showToast(activity.appContext.getString(R.string.commiting_wait_tips));
		} else if (activity.videoInfo != null && activity.videoItem != null) {
			activity.isCollectPending = true;
			// The action is the state before the flip plus one: collected (1) sends 2, uncollected
			// (0) sends 1. The icon flips at once, before the response; the report sends "0" for
			// uncollect and "1" for collect.
			int action = activity.videoItem.getCollectState() + 1;
			boolean wasCollected;
			if (activity.videoItem.getCollectState() == 1) {
				activity.videoItem.setCollectState(0);
				wasCollected = true;
			} else {
				activity.videoItem.setCollectState(1);
				wasCollected = false;
			}
			activity.updateCollectionIcon(activity.videoItem.getCollectState());
			StatisticsReporter.report(activity.appContext, "320", "14", CommConstants.DEFAULT_VALUE,
					wasCollected ? "0" : "1", CommConstants.DEFAULT_VALUE, activity.videoInfo.getReportId());
			GameRequests.collectionGameVideoOrCancel(activity.appContext, activity.gameDetailId, activity.videoItem.getVideoId(), action,
					new CollectCallback(activity, action, view));
		}
	}

	static void rateVideo(GameVideoDetailActivity activity, View view, boolean like) {
		// A tap on a button that is already active does nothing. Like and dislike exclude each
		// other: pressing one while the other is set shows a toast. Otherwise the state and count
		// change at once, before the response; a like on a count of 4 shows 5. The request sends 1
		// for like and 2 for dislike.
		if (activity.videoItem != null && (!like || activity.videoItem.getLikeState() != 1)
				&& (like || activity.videoItem.getUnlikeState() != 1)) {
			if (activity.isLikePending) {
				activity.showToast(activity.appContext.getString(R.string.commiting_wait_tips));
			} else if (activity.videoInfo != null) {
				if (like && activity.videoItem.getUnlikeState() == 1) {
					activity.showToast(activity.appContext.getString(R.string.video_like_or_unlike_tips));
				} else if (!like && activity.videoItem.getLikeState() == 1) {
					activity.showToast(activity.appContext.getString(R.string.video_like_or_unlike_tips));
				} else {
					if (like) {
						activity.videoItem.setLikeState(1);
						activity.videoItem.setPraiseSum(activity.videoItem.getPraiseSum() + 1);
						activity.updateLikeView(activity.videoItem.getLikeState(), activity.videoItem.getPraiseSum());
					} else {
						activity.videoItem.setUnlikeState(1);
						activity.videoItem.setStepSum(activity.videoItem.getStepSum() + 1);
						activity.updateUnlikeView(activity.videoItem.getUnlikeState(),
								activity.videoItem.getStepSum());
					}
					activity.isLikePending = true;
					StatisticsReporter.report(activity.appContext, "320", "14", CommConstants.DEFAULT_VALUE,
							like ? "0" : "1", CommConstants.DEFAULT_VALUE, activity.videoInfo.getReportId());
					GameRequests.likeVideo(activity.appContext, activity.videoItem, like ? 1 : 2,
							new RateCallback(activity, like, view));
				}
			}
		}
	}

	final void updateCollectionIcon(int isCollect) {
		Drawable videoCollectionDrawable = CommUtils.getDrawableCompat(appContext,
				(isCollect == 1) ? R.drawable.video_collection_true : R.drawable.video_collection_false);
		videoCollectionDrawable.setBounds(0, 0, videoCollectionDrawable.getIntrinsicWidth(),
				videoCollectionDrawable.getIntrinsicHeight());
		collectionTextView.setCompoundDrawables(videoCollectionDrawable, null, null, null);
	}

	static void updateLikeState(GameVideoDetailActivity activity, int isLike, int number) {
		activity.updateLikeView(isLike, number);
	}

	private void updateLikeView(int isLike, int number) {
		Drawable likeDrawable = CommUtils.getDrawableCompat(appContext,
				isLike == 1 ? R.drawable.video_like_true : R.drawable.video_like_false);
		likeDrawable.setBounds(0, 0, likeDrawable.getIntrinsicWidth(), likeDrawable.getIntrinsicHeight());
		likeTextView.setCompoundDrawables(likeDrawable, null, null, null);
		// A count of 0 or less shows the label text instead of a number.
		likeTextView.setText(number > 0 ? String.valueOf(number) : appContext.getString(R.string.video_like_txt));
	}

	final void updateUnlikeView(int isUnLike, int number) {
		Drawable unlikeDrawable = CommUtils.getDrawableCompat(appContext,
				isUnLike == 1 ? R.drawable.video_unlike_true : R.drawable.video_unlike_false);
		unlikeDrawable.setBounds(0, 0, unlikeDrawable.getIntrinsicWidth(), unlikeDrawable.getIntrinsicHeight());
		unlikeTextView.setCompoundDrawables(unlikeDrawable, null, null, null);
		// Same rule as the like view: a positive count is shown as a number, otherwise the dislike
		// label.
		unlikeTextView.setText(number > 0 ? String.valueOf(number) : appContext.getString(R.string.video_unlike_txt));
	}

	/**
	 * 头部信息初始化设置
	 */
	private void initView() {
		titleBackIcon = (ImageView) findViewById(R.id.title_back_iv);
		headerBar = findViewById(R.id.home_header_bar);
		titleView = (TextView) findViewById(R.id.home_title);
		RelativeLayout groupTitleBarRelat = (RelativeLayout) findViewById(R.id.group_title_bar_relat);
		groupTitleBarRelat.setVisibility(View.GONE);
		detailListView = (ListView) findViewById(R.id.game_detail_activity_listV);
		bottomLayout = findViewById(R.id.game_detail_activity_bottom_layout);
		likeLayout = findViewById(R.id.game_detail_activity_like_layout);
		unlikeLayout = findViewById(R.id.game_detail_activity_unlike_layout);
		collectionLayout = findViewById(R.id.game_detail_activity_collection_layout);
		shareLayout = findViewById(R.id.game_detail_activity_share_layout);
		likeTextView = (TextView) findViewById(R.id.game_detail_activity_like_textV);
		unlikeTextView = (TextView) findViewById(R.id.game_detail_activity_unlike_textV);
		collectionTextView = (TextView) findViewById(R.id.game_detail_activity_collection_textV);
		shareTextView = (TextView) findViewById(R.id.game_detail_activity_share_textV);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_container);
		videoPlayer = (WemeVideoPlayer) findViewById(R.id.game_detail_activity_videoPlayer);
		barrageSendView = (BarrageSendlView) findViewById(R.id.barrage_send_view);
		backButton = findViewById(R.id.game_detail_activity_back_btn);
		emptyTextView = (TextView) findViewById(R.id.game_detail_emtpy_tv);
		alphaView = findViewById(R.id.game_detail_alph);
		findViewById(R.id.home_game_down_img).setVisibility(View.GONE);
		findViewById(R.id.home_search_icon).setVisibility(View.GONE);
		// Inflated with the list as parent to get its layout params without attaching it; onCreate
		// later adds it as the first header.
		networkErrorHeader = LayoutInflater.from(mActivity).inflate(R.layout.network_error_item, detailListView, false);
		networkErrorLinear = networkErrorHeader.findViewById(R.id.network_view_linear);
		loadMoreView = LayoutInflater.from(this).inflate(R.layout.more_data, null);
		// The network-error row is shown at start only when there is no connection.
		if (CommonUtils.isNetworkConnected(appContext)) {
			networkErrorLinear.setVisibility(View.GONE);
		} else {
			networkErrorLinear.setVisibility(View.VISIBLE);
		}
		// The footer is added here, before onCreate calls setAdapter.
		detailListView.addFooterView(loadMoreView);
		setFooterState(3);
		networkContainer = findViewById(R.id.game_detail_network);
		networkEmptyView = findViewById(R.id.network_view_emtpy);
		// Created here but registered only at the end of onCreate.
		networkReceiver = new NetworkReceiver(this);
	}

	/**
	 * 监听
	 */
	private void setListeners() {

		// 返回
		titleBackIcon.setOnClickListener(new TitleBackClickListener(this));
		backButton.setOnClickListener(new BackButtonClickListener(this));
		// The pull gesture is disabled; loadVideoDetail still shows the spinner through
		// setRefreshing.
		refreshLayout.setEnabled(false);
		refreshLayout.setColorSchemeResources(new int[] { R.color.color_ff6e53 });
		refreshLayout.setOnRefreshListener(new DetailRefreshListener(this), "320");

		detailListView.setOnScrollListener(this);
		headerBar.setOnClickListener(new HeaderScrollTopListener(this));

		// 点赞、踩、收藏按钮
		likeLayout.setOnClickListener(new LikeClickListener(this));
		unlikeLayout.setOnClickListener(new UnlikeClickListener(this));
		collectionLayout.setOnClickListener(new CollectionClickListener(this));

		// 分享按钮
		shareLayout.setOnClickListener(new ShareClickListener(this));

		// These callbacks must exist before onCreate builds VideoInfoAdapter, which receives them.
		headerCallback = new DetailHeaderCallback(this);

		// 视频集合点击回调
		infoCallback = new DetailInfoCallback(this);

		// Passed to the player in bindDetail and again in each onResume.
		playerListener = new DetailPlayerListener(this);

		// 弹幕发送
		barrageSendView.setSendCallback(new BarrageSendListener(this));
	}

}
