/*
 * Abstract video player view that drives the shared VideoMediaPlayer and AdMediaPlayer singletons
 * through an integer state. setData2 loads a video item, an optional ad and a playlist. A click or
 * startPlayWithNetworkCheck leads to prepareVideo2, and the players then call back into
 * onPrepared2, onInfo, onError, onAutoCompletion2 and onCompletion2. setStateAndUi switches timers
 * and screen flags for each state, and a shared 300 ms timer feeds updateProgress, which keeps
 * both seek bars, the labels and playPosition in step. Ad resume data and the current-ad flag are
 * static, so every player instance shares them.
 */
package com.oblalio.comm.media;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.oblalio.aini.LoginActivity;
import com.oblalio.aini.LoginPromptView;
import com.oblalio.aini.LoginStateUtil;
import com.oblalio.comm.AppConfig;
import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.barrage.model.danmaku.BarrageItem;
import com.oblalio.comm.barrage.model.danmaku.config.BarrageCacheStuffer;
import com.oblalio.comm.barrage.model.danmaku.config.BarrageCacheStufferProxy;
import com.oblalio.comm.barrage.model.danmaku.config.BarrageConfig;
import com.oblalio.comm.barrage.model.parser.BarrageParser;
import com.oblalio.comm.barrage.ui.DanmakuView;
import com.oblalio.comm.media.config.MediaConfig;
import com.oblalio.comm.statistics.ActionCodes;
import com.oblalio.comm.statistics.report.StatisticsReporter;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.comm.util.DurationFormatter;
import com.oblalio.comm.util.ServerRouter;
import com.oblalio.comm.util.WeakReferenceHandler;
import com.oblalio.game.api.GameApi;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.game.view.FullScreenBarrageSendlView;
import com.oblalio.game.view.FullVideoSharelView;
import com.oblalio.group.dd.R;
import com.oblalio.group.dd.Styleables;
import com.oblalio.home.model.AdBannerItem;
import com.oblalio.home.fragment.OnTabChangeListener;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.manager.DelayScheduler;
import com.oblalio.settings.floatdialog.KeywordFilter;
import com.oblalio.settings.history.PlayRecordStore;
import com.oblalio.video.VideoDetailActivity;
import com.oblalio.video.cache.AdCache;
import com.oblalio.view.ToastDialogs;
import com.oblalio.view.WemeTipsDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Subclasses hook in through the protected methods and the PlayerCallback set by
 * setPlayerCallback. The class is itself the click, touch and seek-bar listener for its own child
 * views, so onClick, onTouch and the seek callbacks each dispatch on the view id or act for both
 * bars.
 */
public abstract class BaseVideoPlayer extends FrameLayout implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
	
	/**
	 * Static, so one progress timer serves all instances: starting it for any player cancels the
	 * one another player started. A cancelled java.util.Timer cannot be scheduled again, which is
	 * why startProgressTimer2 always builds a new one.
	 */
	public static Timer progressTimer;
	
	/**
	 * This class only cancels it, before moving to the next video or restarting playback.
	 */
	public static Timer secondaryProgressTimer;
	
	/**
	 * 非WIFI时最后一次提示播放的时间
	 */
	private static long lastNoWifiToastTime = 0;
	
	/**
	 * 上次切换全屏时间
	 */
	public static long lastFullScreenTime = 0;
	
	protected static boolean isFirstWaitingReported = false;
	
	public static boolean isControlsAutoHide = true;
	
	public static boolean isRememberProgress = true;

	public static int defaultState = 0;
	
	/**
	 * Orientation requested when leaving full screen in backPressed2 and when playback ends in
	 * onCompletion2.
	 */
	public static int portraitOrientation = 1;
	
	/**
	 * 当前正在播放广告
	 */
	public static boolean isPlayingAd = false;
	
	/**
	 * 暂停广告恢复位置
	 */
	public static int adResumePosition = 0;
	
	/**
	 * 暂停广告保存的状态
	 */
	public static int adSavedStatus = 5;
	
	/**
	 * 暂停广告已播放
	 */
	public static boolean isAdPauseCompleted = false;
	
	/**
	 * 上次播放广告的会话Id
	 */
	public static String adSavedUrl = "";
	
	/**
	 * Copied into adSavedStatus by saveAdState while an ad is playing.
	 */
	public static int adCurrentState = 0;
	
	/**
	 * 音频焦点改变回调
	 */
	public static AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener();
	
	/**
	 * 顶部布局
	 */
	protected RelativeLayout topLayout;
	
	/**
	 * 播放器功能控制布局
	 */
	protected ViewGroup controlLayout;
	
	/**
	 * 播放器功能控制布局(底部部分)
	 */
	protected ViewGroup controlBottomLayout;
	
	/**
	 * 正常模式下，播放进度条
	 */
	protected SeekBar seekBar;
	
	/**
	 * 全屏状态下播放进度条
	 */
	protected SeekBar fullScreenSeekBar;
	
	/**
	 * 正常模式下，进度条布局
	 */
	protected ViewGroup progressLayout;
	
	/**
	 * 全屏模式下进度条布局
	 */
	protected ViewGroup fullScreenSeekBarLayout;
	
	protected ImageView backImage;
	
	protected ImageView controlImage;
	
	/**
	 * 开始/停止按钮
	 */
	protected View startStopBtn;
	
	/**
	 * 开始/停止图标
	 */
	protected View startStopIcon;
	
	/**
	 * 下一个视频按钮
	 */
	protected View nextBtn;
	
	/**
	 * 播放控制布局中的弹幕
	 */
	protected TextView barrageEntryText;
	
	/**
	 * 播放控制布局中的弹幕开关
	 */
	protected TextView barrageSwitchText;
	
	protected TextView lockScreenSwitchText;
	
	/**
	 * 全屏/退出全屏按钮
	 */
	protected View fullScreenBtn;
	
	/**
	 * 全屏图标
	 */
	protected View fullScreenIcon;
	
	/**
	 * 正常模式下播放进度
	 */
	protected TextView progressText;
	
	/**
	 * 全屏模式下播放进度
	 */
	protected TextView fullScreenProgressText;
	
	/**
	 * 底部进度条
	 */
	protected ProgressBar bottomProgressBar;
	
	/**
	 * 播放资源地址
	 */
	public String url;
	
	/**
	 * 播放资源参数
	 */
	public Object[] args;
	
	/**
	 * 视频数据对象
	 */
	public GameVideoItem videoItem;
	
	/**
	 * 手动滑动调节位置的时候显示位置progress
	 */
	public ProgressBar durationProgress;
	
	/**
	 * 手动快进调节位置的时候，快进进度显示时间TextView
	 */
	public TextView currentTimeText;
	
	/**
	 * 手动快进调节位置的时候，总时长TextView
	 */
	public TextView durationText;
	
	/**
	 * 手动滑动position的imageView
	 */
	public ImageView durationTipImage;
	
	/**
	 * 手动滑动的目标进度
	 */
	protected int seekPosition;
	
	/**
	 * 手动调节亮度布局
	 */
	public ViewGroup brightnessLayout;
	
	/**
	 * 手动调节音量布局
	 */
	public ViewGroup volumeLayout;
	
	/**
	 * 手动快进调节位置布局
	 */
	public ViewGroup positionLayout;
	
	public ViewGroup toastLayout;
	
	/**
	 * 手动调节屏幕亮度的进度条
	 */
	public ProgressBar brightnessProgress;
	
	/**
	 * 手动调节音量的进度条
	 */
	public ProgressBar volumeProgress;
	
	/**
	 * 封面图加载配置
	 */
	protected DisplayImageOptions displayOptions;
	
	/**
	 * 加载动画，视频buffering时显示
	 */
	protected ViewGroup loadingLayout;

	/**
	 * 加载动画，视频buffering时显示
	 */
	protected ImageView loadingImage;
	
	/**
	 * 播放视频TextureView容器
	 */
	public FrameLayout surfaceContainer; 
	
	/**
	 * 视频主布局
	 */
	protected ViewGroup mainLayout;
	
	/**
	 * 视频播放布局
	 */
	protected ViewGroup playLayout;
	
	/**
	 * 视频封面背景图
	 */
	public ImageView backgroundImage;
	
	/**
	 * 全屏模式下的标题
	 */
	protected TextView titleText;
	
	/**
	 * 全屏模式下的顶部栏
	 */
	protected ViewGroup topBar;
	
	protected ImageView topImage;
	
	protected Button playButton;
	
	/**
	 * 状态栏占位View
	 */
	protected View statusBarView;
	
	/**
	 * 全屏模式下的弹幕输入界面
	 */
	public FullScreenBarrageSendlView barrageSendView;
	
	/**
	 * 弹幕控件
	 */
	public DanmakuView danmakuView;
	
	/**
	 * 弹幕配置
	 */
	public BarrageConfig danmakuContext;
	
	public BarrageParser barrageDataSource;
	
	/**
	 * 广告信息
	 */
	protected AdBannerItem adItem;
	
	/**
	 * 当前播放视频的播放列表
	 */
	public ArrayList playlist;
	
	/**
	 * 当前播放视频的封面图Url
	 */
	public String imageUrl;
	
	/**
	 * 播放Listener
	 */
	protected PlayerCallback playerCallback;
	
	/**
	 * 屏幕宽度
	 */
	protected int screenWidth;
	
	/**
	 * 屏幕高度
	 */
	protected int screenHeight;
	
	/**
	 * AudioManager：音量控制对象
	 */
	protected AudioManager audioManager;
	
	/**
	 * Touch coordinates recorded on ACTION_DOWN. Each ACTION_MOVE measures its deltas from them,
	 * not from the previous move event, so an adjustment always reflects the whole gesture so far.
	 */
	protected float touchStartX;
	
	protected float touchStartY;
	
	/**
	 * Media position at the moment a horizontal swipe was recognised. The seek target is this
	 * position plus the swipe's share of the duration.
	 */
	protected int touchStartPosition;
	
	/**
	 * 手动调节声音之前的声音值
	 */
	protected int startVolume;
	
	/**
	 * 手动调节屏幕亮度后亮度值
	 */
	protected int brightnessValue;
	
	/**
	 * 控制布局显示动画
	 */
	private TranslateAnimation showAnimation;
	
	/**
	 * 控制布局隐藏动画
	 */
	private TranslateAnimation hideAnimation;
	
	/**
	 * While non-null, it is told of touch down, move and up and of seek-bar tracking, with a
	 * numeric code for each.
	 */
	private OnTabChangeListener tabChangeListener;
	
	/**
	 * 登录提示弹窗
	 */
	PopupWindow barragePopup;
	
	/**
	 * 视频分享界面
	 */
	protected FullVideoSharelView shareView;
	
	/**
	 * Real display size captured on entering full screen. initSurfaceSize2 sizes mainLayout to it
	 * in full-screen mode, so it has to be set before that call.
	 */
	private Point fullScreenSize;
	
	/**
	 * 分享icon图
	 */
	protected ImageView shareImage;
	
	protected ImageView shareButton;

	protected Context context;
	
	/**
	 * Player state code, -1 until setStateAndUi first runs. The code's own comments name 0 normal,
	 * 2 playing, 4 paused, 5 auto-complete and 6 error. prepareVideo2 sets 1, or 8 for image ads;
	 * onPrepared2 sets 9 while an ad plays; setData2 sets 7 for an empty url.
	 */
	public int state = -1;
	
	/**
	 * 屏幕模式：2 全屏，4 列表
	 */
	public int screenMode = -1;
	
	/**
	 * Toggled by the lock button. While it is true, autoFullScreen2 keeps the orientation and
	 * autoQuitFullScreen2 stays in full screen.
	 */
	protected boolean isLockScreen = false;	
	
	public boolean isInitialized = false;
	
	protected boolean isSurfaceReady = false;
	
	/**
	 * Recomputed by initSurfaceSize2 in full-screen mode as video width greater than height. A
	 * size such as 720&1280 therefore stays unrotated.
	 */
	public boolean isRotateAllowed = true;
	
	/**
	 * Together with waitingStartTime, this lets the startup wait be reported once per prepare.
	 * Whichever of onPrepared2, reportFirstWaitingTime or onCompletion2 reports first clears it.
	 */
	protected boolean isWaitingTimeUnreported = true;
	
	/**
	 * True when the current ad play opens a new ad session. onPrepared2 reports the ad start once
	 * and then clears it.
	 */
	private boolean isAdSessionNew = true;
	
	/**
	 * Derived in setData2 from a non-empty playlist. goToNextVideo and playNextVideo do nothing
	 * while it is false.
	 */
	public boolean hasPlaylist = false;
	
	/**
	 * Handed to VideoMediaPlayer as request headers in prepareVideo2.
	 */
	public Map extraMap = new HashMap();
	
	/**
	 * Distance in pixels that a finger must move before a full-screen swipe is classed as seek,
	 * brightness or volume.
	 */
	protected int touchSlop = 80;
	
	/**
	 * At most one of the three swipe flags is set per gesture. It is chosen on the first move past
	 * touchSlop, and ACTION_DOWN clears all three.
	 */
	protected boolean isVolumeSwipe = false;
	
	protected boolean isBrightnessSwipe = false;
	
	protected boolean isProgressSwipe = false;
	
	/**
	 * True while a seek bar is dragged. updateProgress and onProgressChanged stand aside, so the
	 * timer does not fight the finger.
	 */
	boolean isSeeking = false;
	
	protected boolean isTouching = false;
	
	/**
	 * Set through setShowStatusBar. Outside full screen it enables the status-bar spacer and the
	 * share buttons.
	 */
	protected boolean showStatusBar = false;
	
	/**
	 * A new id from setData2 for every video, sent with the seek statistics.
	 */
	private String sessionId;
	
	private boolean unusedFlag = false;
	
	/**
	 * Start and end in ms of the span watched since the last seek. Each seek reports the span,
	 * then restarts both at the new position.
	 */
	private int reportStartPosition = 0;
	
	private int reportEndPosition = 0;
	
	/**
	 * Ad figures for reportAdStatistics: where the ad started or resumed, where it stopped, and
	 * its duration.
	 */
	private int adStartPosition = 0;
	
	protected int adPosition = 0;
	
	private int adDuration = 0;
	
	private String adSessionId = "";
	
	/**
	 * Brightness 0–255 that a swipe starts from. It is -1 until first read from BrightnessUtils;
	 * afterwards it keeps the last swiped value, so the next swipe continues from there.
	 */
	protected int startBrightness = -1;
	
	/**
	 * Last position and duration passed to setProgressAndTime. storedProgress is the previous
	 * position, used to detect a jump to the end.
	 */
	protected int storedProgress = 0;
	
	protected int storedMax = 0;
	
	/**
	 * Last landscape variant requested. autoFullScreen2 compares against it, so an unchanged
	 * orientation is not requested again.
	 */
	protected int requestedOrientation = -1;
	
	/**
	 * 0 no ad, 1 image ad, 2 video ad, as setData2 logs them, chosen from adItem.
	 */
	protected int adType = 0;
	
	/**
	 * Last position in ms shown by setProgressAndTime. The danmaku view is sought to it when
	 * barrages are switched on or resumed after a deferred seek.
	 */
	public long playPosition = 0; 
	
	/**
	 * Wall-clock ms when preparing started; 0 means no wait is being timed.
	 */
	protected long waitingStartTime = 0;
	
	/**
	 * Read from XML attribute index 0 in the two-argument constructor. When it is false the
	 * danmaku view is never looked up, so danmakuView stays null and every barrage call skips it.
	 */
	private boolean barrageEnabled = true;
	
	/**
	 * Drives the delayed hiding of the controls. Message 2 is posted by startHideControlTask and
	 * removed by stopHideControlTask.
	 */
	private WeakReferenceHandler controlHandler = new PlayerHandler(this, this);
	
	private BarrageCacheStufferProxy barrageCallback = new PlayerBarrageDelegate(this);

	
	public BaseVideoPlayer(Context context) {
		super(context);
		initView(context);
	}

	public BaseVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read before initView because initView decides from barrageEnabled whether
		// to bind the danmaku view. The array is recycled only after that.
		TypedArray a = getResources().obtainAttributes(attrs, Styleables.videoPlayer);
		barrageEnabled = a.getBoolean(0, true);
		initView(context);
		a.recycle();
	}
	
	protected void initView(Context context) {
		// Inflates the layout into this view, binds the child views, wires the listeners, and
		// caches screen size, AudioManager and image options. Every later method assumes these
		// bindings exist.
		this.context = context;
		inflate(context, R.layout.video_play_weme, this);
		surfaceContainer = (FrameLayout) findViewById(R.id.video_play_surface_container);
		mainLayout = (ViewGroup) findViewById(R.id.video_main_layout);
		playLayout = (ViewGroup) findViewById(R.id.video_play_layout);
		loadingLayout = (ViewGroup) findViewById(R.id.video_play_loading_layout);
		loadingImage = (ImageView) findViewById(R.id.video_play_loading_imageV);
		backgroundImage = (ImageView) findViewById(R.id.video_play_backgroud);
		controlLayout = (ViewGroup) findViewById(R.id.video_play_control_layout);
		controlBottomLayout = (ViewGroup) findViewById(R.id.video_play_control_bottom_layout);
		seekBar = (SeekBar) findViewById(R.id.video_play_seekBar);
		fullScreenSeekBar = (SeekBar) findViewById(R.id.video_play_fullScreen_seekBar);
		progressLayout = (ViewGroup) findViewById(R.id.video_play_progress_layout);
		fullScreenSeekBarLayout = (ViewGroup) findViewById(R.id.video_play_fullScreen_seekBar_layout);
		startStopBtn = findViewById(R.id.video_play_start_stop_btn);
		nextBtn = findViewById(R.id.video_play_next_btn);
		startStopIcon = findViewById(R.id.video_play_start_stop_icon);
		fullScreenBtn = findViewById(R.id.video_play_full_screen_btn);
		fullScreenIcon = findViewById(R.id.video_play_full_screen_icon);
		progressText = (TextView) findViewById(R.id.video_play_progress_textV);
		fullScreenProgressText = (TextView) findViewById(R.id.video_play_fullScreen_progress_textV);
		brightnessLayout = (ViewGroup) findViewById(R.id.video_play_brightness_layout);
		volumeLayout = (ViewGroup) findViewById(R.id.video_play_volume_layout);
		positionLayout = (ViewGroup) findViewById(R.id.video_play_position_layout);
		toastLayout = (ViewGroup) findViewById(R.id.video_play_toast_layout);
		barrageEntryText = (TextView) findViewById(R.id.video_play_barrage_entry_textV);
		barrageSwitchText = (TextView) findViewById(R.id.video_play_barrage_switch_textV);
		lockScreenSwitchText = (TextView) findViewById(R.id.video_play_lock_screen_switch_textV);
		controlImage = (ImageView) findViewById(R.id.video_play_control_image);
		bottomProgressBar = (ProgressBar) findViewById(R.id.video_play_video_progressbar);
		topLayout = (RelativeLayout) findViewById(R.id.video_play_normal_top_bar);
		topBar = (ViewGroup) findViewById(R.id.video_play_full_top_bar);
		statusBarView = findViewById(R.id.video_play_top_blank_view);
		shareImage = (ImageView) findViewById(R.id.video_play_top_share_btn);
		shareButton = (ImageView) findViewById(R.id.video_play_top_back_btn);
		barrageSendView = (FullScreenBarrageSendlView) findViewById(R.id.fullscren_barrage_view);
		if (barrageEnabled) {
			danmakuView = (DanmakuView) findViewById(R.id.barrage_danmuku_view);
		}
		// The surface container uses this class as both click and touch listener. onTouch returns
		// false, so the click handler still runs when the finger lifts.
		progressLayout.setOnTouchListener(new FullscreenTouchListener(this));
		fullScreenSeekBarLayout.setOnTouchListener(new TouchListener(this));
		startStopBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		fullScreenBtn.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		fullScreenSeekBar.setOnSeekBarChangeListener(this);
		controlLayout.setOnClickListener(this);
		surfaceContainer.setOnClickListener(this);
		barrageEntryText.setOnClickListener(this);
		barrageSwitchText.setOnClickListener(this);
		lockScreenSwitchText.setOnClickListener(this);
		surfaceContainer.setOnTouchListener(this);
		// Screen size is captured once, at inflate time. Swipe distances are scaled by it, and
		// these values do not follow a later rotation.
		screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
		audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		
		// Cover images show a placeholder color while loading, for an empty url and on failure.
		// They are cached on disk only and scaled exactly to the view.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.uil_failure).showImageForEmptyUri(R.color.uil_failure)
				.showImageOnFail(R.color.uil_failure).cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}
	
	/**
	 * 播放回调设置
	 * @param callback
	 */
	protected final void setPlayerCallback(PlayerCallback callback) {
		playerCallback = callback;
	}
	
	/**
	 * 设置播放数据
	 * @param url
	 * @param currentScreen
	 * @param adItem
	 * @param objects
	 */
	public void setData2(String url, int currentScreen, AdBannerItem adItem, Object... objects) {
		// Stores the inputs, then derives the video item, cover url, playlist and ad type from the
		// varargs before resizing and resetting the UI.
		this.url = url;
		this.args = objects;
		this.screenMode = currentScreen;
		this.adItem = adItem;
		logDebug("setData() url = " + this.url + "  currentScreen: " + currentScreen);
		// Any earlier playlist is dropped, so it cannot carry over when the new call passes none.
		if (playlist != null) {
			playlist = null;
		}
		// Each call starts a new session id for the seek statistics.
		sessionId = CommonUtils.generateId();
		// objects[0] is either the GameVideoItem or a cover image url string. objects[1] counts as
		// a playlist only when exactly two arguments are passed and it is an ArrayList.
		if (objects != null && objects.length > 0) {
			if (objects[0] instanceof GameVideoItem) {
				videoItem = (GameVideoItem) objects[0];
				logDebug("setData() videoId = " + videoItem.getVideoId());
			} else if (objects[0] instanceof String) {
				this.imageUrl = (String) objects[0];
			}
			if (objects.length == 2) {
				if (objects[1] instanceof ArrayList) {
					playlist = (ArrayList) objects[1];
				}
			}
		}
		hasPlaylist = playlist != null && playlist.size() > 0;
		// Reset to no ad, then set to 1 or 2 only when the ad has a non-empty url and a matching
		// type. Any other type stays 0.
		adType = 0;
		if (adItem != null && !TextUtils.isEmpty(adItem.getAdUrl())) {
			if (adItem.getAdType() == 1) {
				adType = 1;
				logDebug("adType = AD_TYPE_IMAGE");
			} else if (adItem.getAdType() == 2) {
				adType = 2;
				logDebug("adType = AD_TYPE_VIDEO");
			} else {
				logDebug("adType = AD_TYPE_NONE");
			}
		} else {
			logDebug("adType = AD_TYPE_NONE");
		}
		// Without a url, only the cover shows, at normal height, in state 7. With one, the startup
		// wait is re-armed and the surface sized; in full-screen mode the layout and state are
		// left as they are.
		if (TextUtils.isEmpty(url)) {
			backgroundImage.getLayoutParams().height = ImageUtils.normalVideoHeight;
			setStateAndUi(7);
		} else {
			isWaitingTimeUnreported = true;
			waitingStartTime = 0;
			initSurfaceSize2();
			if (screenMode != 2) {
				updateLayoutSizes();
				setStateAndUi(0);
			}
		}
		// The cover is loaded in both branches.
		loadBackgroundImage();
	}
	
	/**
	 * Pauses a playing video, as the pause button does.
	 */
	public final void pause() {
		// Only a playing video (state 2) is paused; in every other state the call does nothing.
		if (state == 2) {
			try {
				VideoMediaPlayer.getInstance().mediaPlayer.pause();
				pauseBarrage();
				setStateAndUi(4);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}
	
	public final void setShowStatusBar() {
		showStatusBar = true;
	}
	
	/**
	 * 设置UI状态
	 * @param state
	 */
	protected void setStateAndUi(int state) {
		logDebug("setStateAndUi state: " + state);
		// The new state is stored before the switch, so callbacks made from here already see it.
		this.state = state;
		switch (this.state) {
		case 0: // 普通
			// Returning to normal clears the wait timing and both timers. If this view is the
			// current player it calls releaseAllVideos2, and it lets the screen sleep again.
			isWaitingTimeUnreported = true;
			waitingStartTime = 0;
			cancelProgressTimer2();
			cancelSecondaryTimer();
			if (VideoPlaybackController.getCurrentPlayer() != null && VideoPlaybackController.getCurrentPlayer() == this) {
				VideoPlaybackController.releaseAllVideos2(true, 755);
			}
			ContextUtils.getActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 清除屏幕常亮
			break;
		case 2: // 播放中
			startProgressTimer2();
			break;
		// Paused also restarts the timer, but updateProgress acts only in state 2, so its ticks do
		// nothing while paused.
		case 4: // 暂停
			startProgressTimer2();
			break;
		case 5: // 自动播放完成
			// Completion reaches the callback only outside full screen.
			if (playerCallback != null) {
				if (screenMode != 2) {
					playerCallback.onAutoComplete(url, args);
				}
			}
			cancelProgressTimer2();
			break;
		case 6: // 出错
			VideoPlaybackController.releaseAllVideos2(true, 776);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		logDebug("onClick v.getId() " + v.getId());
		switch (v.getId()) {
		case R.id.video_play_completed_next_btn:
		case R.id.video_play_next_btn:
			// Next resets the full-screen barrage input and turns barrages back on globally before
			// moving to the next video.
			if (screenMode == 2 && barrageSendView != null) {
				barrageSendView.reset();
			}
			MediaConfig.isBarrageOn = true;
			goToNextVideo();
			break;
		case R.id.video_play_surface_container:
			// In list mode (4) a tap ends the inline playback and opens the detail page. In other
			// modes it toggles the controls, and only while playing or paused.
			if (screenMode == 4) {
				onCompletion2();
				ChatLauncher.startVideoDetail(context, videoItem.getVideoId(), 0);
			} else if (state == 2 || state == 4) {
				if (controlLayout.getVisibility() == View.VISIBLE) {
					hideControlLayoutWithAnim2();
				} else {
					showControlLayoutWithAnim();
				}
			}
			break;
		case R.id.video_play_top_back_btn:
			if (playerCallback != null) {
				playerCallback.onBackClick(url, args);
			}
			break;
		case R.id.video_play_start_stop_btn:
		case R.id.video_play_stop_btn: // 开始、暂停按钮点击事件
			// An empty url stops here with a toast.
			if (TextUtils.isEmpty(url)) {
				Toast.makeText(getContext(), "No url", Toast.LENGTH_SHORT).show();
				break;
			}
			// From normal, error or completed, the video is prepared anew. From playing, it pauses
			// and keeps the controls up. From paused, it resumes.
			if (state == 0 || state == 6 || state == 5) {
				prepareVideo2();
				pauseBarrage();
			} else if (state == 2) {
				try {
					if (VideoMediaPlayer.getInstance().mediaPlayer != null) {
						VideoMediaPlayer.getInstance().mediaPlayer.pause();
					}
					pauseBarrage();
					setStateAndUi(4);
					stopHideControlTask();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			} else if (state == 4) {
				try {
					if (VideoMediaPlayer.getInstance().mediaPlayer != null) {
						VideoMediaPlayer.getInstance().mediaPlayer.start();
						// A danmaku seek deferred while paused (needBarrageSeek) is applied on
						// resume. The danmaku view is resumed or started, moved to playPosition,
						// and the flag is cleared.
						if (MediaConfig.isBarrageOn && MediaConfig.needBarrageSeek && danmakuView != null) {
							if (danmakuView.isPrepared() && danmakuView.isPaused()) {
								danmakuView.resume();
							} else {
								danmakuView.start();
							}
							if (MediaConfig.needBarrageSeek) {
								danmakuView.seekTo(Long.valueOf(playPosition));
							}
							MediaConfig.needBarrageSeek = false;
						}
					}
					setStateAndUi(2);
					startProgressTimer2();
					resumeBarrageDanmaku();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.video_play_full_screen_btn:
			toggleFullScreen();
			break;
		case R.id.video_play_barrage_entry_textV:
			startHideControlTask();
			// In full screen, a logged-out user gets a login popup of 267×180 dp, built once and
			// reused. Outside full screen, checkLogin with request code 1003 takes over. Either
			// way, the send panel opens only for a logged-in user.
			if (screenMode == 2) {
				if (!LoginStateUtil.isLoggedIn((Activity) context)) {
					if (barragePopup == null) {
						LoginPromptView loginView = new LoginPromptView(
								ContextUtils.getActivity(context), new LoginCallback(this));
						barragePopup = new PopupWindow(loginView.getView(), CommonUtils.dpToPx(context, 267.0F), CommonUtils.dpToPx(context, 180.0F));
					}
					barragePopup.setOutsideTouchable(true);
					barragePopup.setBackgroundDrawable(new ColorDrawable());
					barragePopup.setFocusable(true);
					barragePopup.showAtLocation(this, Gravity.CENTER, 0, 0);
					break;
				}
			} else if (!LoginActivity.checkLogin((Activity) context, 1003)) {
				break;
			}
			// show receives the state from before the pause applied just below.
			barrageSendView.setVisibility(View.VISIBLE);
			barrageSendView.show(state);
			try {
				if (VideoMediaPlayer.getInstance().mediaPlayer != null) {
					VideoMediaPlayer.getInstance().mediaPlayer.pause();
				}
				pauseBarrage();
				setStateAndUi(4);
				stopHideControlTask();
				topBar.setVisibility(View.GONE);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			break;
		case R.id.video_play_barrage_switch_textV:
			startHideControlTask();
			// The tag holds the current setting. "on" switches barrages off. Anything else
			// switches them on and moves the danmaku timeline to playPosition, at once or, when
			// paused, on resume.
			boolean isBarrageOn = false;
			if ("on".equals((String) barrageSwitchText.getTag())) {
				setBarrageEnabled(isBarrageOn);
			} else {
				setBarrageEnabled(!isBarrageOn);
				isBarrageOn = !isBarrageOn;
				if (state == 4) {
					MediaConfig.needBarrageSeek = true;
				} else if (danmakuView != null) {
					danmakuView.seekTo(Long.valueOf(playPosition));
				}
			}
			// The global barrage flag is updated only when a callback is set.
			if (playerCallback != null) {
				MediaConfig.isBarrageOn = isBarrageOn;
				playerCallback.onBarrageSwitch(isBarrageOn);
			}
			break;
		case R.id.video_play_lock_screen_switch_textV:
			startHideControlTask();
			isLockScreen = !isLockScreen;    // 设置屏幕锁定与否
			Activity activity = ContextUtils.getActivity(context);
			if (activity != null) {
				// SCREEN_ORIENTATION_LOCKED pins the current rotation.
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			}
			updateLockScreenButton();
			break;
		case R.id.video_play_play_btn:
			// The play button goes through the network check in dialog mode (playWay 1).
			startPlayWithNetworkCheck(1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 准备播放器
	 */
	private void prepareVideo2() {
		// Makes this view the owner of playback. The texture views and players are singletons
		// shared by all players, so old surfaces are dropped and the textures detached from
		// whatever view holds them before fresh ones are added here.
		logDebug("prepareVideo()");
		if (VideoMediaPlayer.getInstance().savedSurfaceTexture != null) {
			VideoMediaPlayer.getInstance().savedSurfaceTexture = null;
		}
		if (AdMediaPlayer.getInstance().savedSurfaceTexture != null) {
			AdMediaPlayer.getInstance().savedSurfaceTexture = null;
		}
		if (VideoMediaPlayer.getInstance().textureView != null && VideoMediaPlayer.getInstance().textureView.getParent() != null) {
			((ViewGroup) VideoMediaPlayer.getInstance().textureView.getParent()).removeView(VideoMediaPlayer.getInstance().textureView);
		}
		if (AdMediaPlayer.getInstance().textureView != null && AdMediaPlayer.getInstance().textureView.getParent() != null) {
			((ViewGroup) AdMediaPlayer.getInstance().textureView.getParent()).removeView(AdMediaPlayer.getInstance().textureView);
		}
		// A new video texture is made every time, but an ad texture only for video ads. The ad
		// texture is added second, so it draws above the video in the FrameLayout.
		VideoMediaPlayer.getInstance().textureView = new JCResizeTextureView(getContext());
		VideoMediaPlayer.getInstance().textureView.setSurfaceTextureListener(VideoMediaPlayer.getInstance());
		if (adType == 2) {
			AdMediaPlayer.getInstance().textureView = new JCResizeTextureView(getContext());
			AdMediaPlayer.getInstance().textureView.setSurfaceTextureListener(AdMediaPlayer.getInstance());
		}
		logDebug("addTextureView [" + hashCode() + "] ");
		try {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			surfaceContainer.addView(VideoMediaPlayer.getInstance().textureView, layoutParams);
			if (adType == 2) {
				surfaceContainer.addView(AdMediaPlayer.getInstance().textureView, layoutParams);
			}
		} catch (IllegalStateException e) {
			onError(500, 500);
			e.printStackTrace();
		}
		((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		// Transient audio focus is requested with the shared static listener, so the
		// abandonAudioFocus call in onCompletion2 matches it. The screen stays on until state 0 or
		// completion clears the flag.
		ContextUtils.getActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The url is rewritten by ServerRouter before it becomes the player's data source, and
		// extraMap goes along as headers.
		ServerRouter.init(context);
		VideoMediaPlayer.dataSourceUrl = ServerRouter.rewriteUrl(url);
		VideoMediaPlayer.headers = extraMap;
		VideoPlaybackController.setCurrentPlayer(this);
		// The startup wait is timed only if it has not yet been reported for this video.
		if (isWaitingTimeUnreported) {
			waitingStartTime = System.currentTimeMillis();
		}
		// No ad: mark main playback and enter state 1. Image ad: mark ad playback, set state 8,
		// and report the ad start only when the saved status is 5, the value resetAdState leaves.
		// Video ad: mark ad playback and prepare the ad player.
		if (adType == 0) {
			setPlayAd(false, 723);
			setStateAndUi(1);
		} else if (adType == 1) {
			setPlayAd(true, 726);
			setStateAndUi(8);
			if (adSavedStatus == 5) {
				reportAdBegin();
			}
		} else if (adType == 2) {
			setPlayAd(true, 729);
			WemeVideoPlayer.prepared = false;
			// An empty saved session means a fresh ad session with a new id. Otherwise the saved
			// id is reused, so a resumed ad keeps its session.
			if (TextUtils.isEmpty(adSavedUrl)) {
				adSessionId = CommonUtils.generateId();
				isAdSessionNew = true;
			} else {
				isAdSessionNew = false;
				adSessionId = adSavedUrl;
			}
			logDebug("ad url: " + adItem.getAdUrl());
			// A cached ad file is preferred. The online url is used only when online ads are
			// enabled in AppConfig.
			if (AdCache.isCached(context, adItem.getAdUrl())) {
				AdMediaPlayer.currentAdUrl = AdCache.getCachedPath(adItem.getAdUrl());
				logDebug("ad AdPlayer.CURRENT_AD_URL: " + AdMediaPlayer.currentAdUrl);
			} else if (AppConfig.onlineAdEnabled) {
				logDebug("ad url: " + adItem.getAdUrl());
				AdMediaPlayer.currentAdUrl = adItem.getAdUrl();
			}
			AdMediaPlayer.getInstance().prepare();
			setStateAndUi(1);
			// If the ad had already finished before a pause, the ad flag is cleared at once and
			// the ad texture hidden.
			if (isAdPauseCompleted) {
				AppLog2.info("adPauseIsPlayCompleted true");
				setPlayAd(false, 744);
				if (AdMediaPlayer.getInstance().textureView != null) {
					AdMediaPlayer.getInstance().textureView.setVisibility(View.GONE);
				}
			} else {
				AppLog2.info("adPauseIsPlayCompleted false");
			}
		}
	}
	
	protected void updateLockScreenButton() {
		// setCompoundDrawables does not measure the drawable, so its bounds are set first. The
		// icon goes above the text.
		Drawable drawable = CommUtils.getDrawableCompat(context,
				isLockScreen ? R.drawable.lock_screen_on : R.drawable.lock_screen_off);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		lockScreenSwitchText.setCompoundDrawables(null, drawable, null, null);
		lockScreenSwitchText.setText(context.getString(
				isLockScreen ? R.string.lock_screen_on_txt : R.string.lock_screen_off_txt));
	}
	
	/**
	 * 触屏监听回调
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (v.getId()) {
		// On the video surface, down records the start point, move classifies and applies a swipe,
		// and up commits a seek and clears the overlays.
		case R.id.video_play_surface_container:
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isTouching = true;
				touchStartX = x;
				touchStartY = y;
				isVolumeSwipe = false;
				isProgressSwipe = false;
				isBrightnessSwipe = false;
				// The tab listener gets codes 11, 12 and 13 for down, move and up, and only while
				// playing.
				if (state == 2 && tabChangeListener != null) {
					tabChangeListener.onTabSelected(11);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaX = x - touchStartX;
				float deltaY = y - touchStartY;
				float absX = Math.abs(deltaX);
				float absY = Math.abs(deltaY);
				
				// Classification happens only in full screen and once per gesture. A horizontal
				// move of at least touchSlop (80 px) seeks, but only while playing or paused. Any
				// other qualifying move adjusts brightness on the left half of the view and volume
				// on the right.
				if (screenMode == 2 &&
						!isProgressSwipe && !isVolumeSwipe && !isBrightnessSwipe && (absX > touchSlop || absY > touchSlop)) {
					if (absX >= touchSlop) {
						logDebug("getX(): " + getX());
						if (state == 2 || state == 4) {
							isProgressSwipe = true;
							touchStartPosition = VideoMediaPlayer.getInstance().mediaPlayer.getCurrentPosition(); 
						}
					} else if (x * 2 < getWidth()) {// 左侧改变亮度
						isBrightnessSwipe = true;
						if (startBrightness < 0) {
							startBrightness = BrightnessUtils.getScreenBrightness(context);
						}
					} else { // 右侧改变声音
						isVolumeSwipe = true;
						startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					}
				}
				
				// Dragging up raises brightness: deltaY is negated, and a drag of half the screen
				// height spans the whole 0–255 range. On a 1920 px screen a 480 px upward drag
				// gives 255·0.25·2 = 127, so from 100 the result is 227. It is clamped to 1–255.
				if (isBrightnessSwipe) {
					deltaY = -deltaY;
					logDebug("showVolumDialog()");
					// The overlay is inflated again on every move event, so the old one is removed
					// first.
					brightnessLayout.removeAllViews();
					View layout = LayoutInflater.from(getContext()).inflate(R.layout.jc_volume_dialog, brightnessLayout, false);
					brightnessProgress = (ProgressBar) layout.findViewById(R.id.volume_progressbar);
					final ImageView imageView = (ImageView) layout.findViewById(R.id.jc_dialog_imageV);
					imageView.setImageResource(R.drawable.video_brightness_icon);
					brightnessProgress.setMax(255);
					brightnessLayout.addView(layout);
					
					logDebug("deltaY: " + deltaY);
					int deltaV = (int) (255 * (deltaY / screenHeight) * 2);
					logDebug("deltaV: " + deltaV);
					brightnessValue = deltaV + startBrightness;
					logDebug("brightness: " + brightnessValue);
					if (brightnessValue > 255) {
						brightnessValue = 255;
					} else if (brightnessValue <= 0) {
						brightnessValue = 1;
					}
					// 设置当前窗口亮度
					int brightness = brightnessValue;
					AppLog2.info("setCurWindowBrightness brightness: " + brightness);
					// Automatic brightness mode is switched to manual in system settings only where
					// the app may write them; the window override below applies either way.
					if (BrightnessUtils.isAutoBrightness(context)) {
						try {
							Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
						} catch (SecurityException e) {
							e.printStackTrace();
						}
					}
					Activity activity = ContextUtils.getActivity(context);
					WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
					if (brightness <= 0) {
						brightness = 1;
					}
					// This factor maps 1–255 onto the window's 0–1 brightness scale, for example
					// 255 to about 1.0 and 128 to about 0.5.
					attributes.screenBrightness = (brightness > 255 ? 255 : brightness) * 0.003921569F;
					activity.getWindow().setAttributes(attributes);
					
					brightnessProgress.setProgress(brightnessValue);
				} else if (isVolumeSwipe) {
					deltaY = -deltaY;
					logDebug("showVolumDialog()");
					volumeLayout.removeAllViews();
					View layout = LayoutInflater.from(getContext()).inflate(R.layout.jc_volume_dialog, volumeLayout, false);
					volumeProgress = (ProgressBar) layout.findViewById(R.id.volume_progressbar);
					volumeLayout.addView(layout);
					
					// Scaled like brightness but against the stream maximum. With max 15 on a 1920
					// px screen, a 480 px upward drag adds (int) 7.5 = 7 steps, clamped to 0–max.
					// Flag 0 changes the volume without showing the system volume panel.
					final int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					int deltaV = (int) (max * (deltaY / screenHeight) * 2);
					int volume = deltaV + startVolume;
					if (volume > max) {
						volume = max;
					} else if (volume < 0) {
						volume = 0;
					}
					
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
					
					// The bar shows the start volume as a percentage plus three times the drag
					// share. For example, start 5 of 15 and a 480 px drag on 1920 px give 33 + 75
					// = 108.
					int progress = (int) (startVolume * 100 / max + (3.0F * deltaY * 100.0F / screenHeight));
					volumeProgress.setProgress(progress);
				} else if (isProgressSwipe) {
					logDebug("showProgressDialog()");
					positionLayout.removeAllViews();
					View layout = LayoutInflater.from(getContext()).inflate(R.layout.jc_progress_dialog, positionLayout, false);
					durationProgress = (ProgressBar) layout.findViewById(R.id.duration_progressbar);
					currentTimeText = (TextView) layout.findViewById(R.id.tv_current);
					durationText = (TextView) layout.findViewById(R.id.tv_duration);
					durationTipImage = (ImageView) layout.findViewById(R.id.duration_image_tip);
					positionLayout.addView(layout);
					
					// A full-width drag spans the whole duration: target = start +
					// duration·deltaX/screenWidth, clamped to 0–duration. For a 600000 ms video, a
					// 540 px drag on a 1080 px width from 60000 gives 360000. A duration of 0
					// becomes 1, so the percentage never divides by zero.
					try {
						int duration = VideoMediaPlayer.getInstance().mediaPlayer.getDuration();
						if (duration == 0) {
							duration = 1;
						}
						seekPosition = (int) (touchStartPosition + duration * deltaX / screenWidth);
						if (seekPosition > duration) {
							seekPosition = duration;
						} else if (seekPosition < 0) {
							seekPosition = 0;
						}
						currentTimeText.setText(new DurationFormatter(seekPosition).format());
						durationText.setText(" / " + new DurationFormatter(duration).format());
						durationProgress.setProgress(seekPosition * 100 / duration);
					} catch (IllegalStateException e) {
						logError("showProgressView error");
						e.printStackTrace();
					}
					// The arrow shows the drag direction; a zero drag counts as backward.
					if (deltaX > 0) {
						durationTipImage.setBackgroundResource(R.drawable.jc_forward_icon);
					} else {
						durationTipImage.setBackgroundResource(R.drawable.jc_backward_icon);
					}
				}
				if (state == 2 && tabChangeListener != null) {
					tabChangeListener.onTabSelected(12);
				}
				break;
			case MotionEvent.ACTION_UP:
				isTouching = false;
				volumeLayout.removeAllViews();
				positionLayout.removeAllViews();
				brightnessLayout.removeAllViews();
				if (isProgressSwipe) {
					logDebug("onProgressChanged() action_up");
					// The target is capped to the seek bar maximum and written to both bars. It is
					// applied to the player only while playing or paused; the span watched so far
					// is reported first, and the span counters restart at the target.
					if (seekPosition > seekBar.getMax()) {
						seekPosition = seekBar.getMax();
					}
					if (bottomProgressBar != null) {
						int duration = getCurrentPositionSafe();
						if (duration == 0) {
							duration = 1;
						}
						int progress = seekPosition * 100 / duration;
						bottomProgressBar.setProgress(progress);
					}
					seekBar.setProgress(seekPosition);
					fullScreenSeekBar.setProgress(seekPosition);
					if (state == 2 || state == 4) {
						try {
							reportEndPosition = getCurrentPositionSafe();
							reportSeekStatistics();
							long progress = seekBar.getProgress();
							VideoMediaPlayer.getInstance().mediaPlayer.seekTo((int) progress);
							reportStartPosition = (int) progress;
							reportEndPosition = reportStartPosition;
							// The danmaku follows at once while playing; while paused, the seek is
							// deferred until resume.
							if (state == 2) {
								if (danmakuView != null) {
									danmakuView.seekTo(Long.valueOf(progress));
								}
							} else {
								MediaConfig.needBarrageSeek = true;
							}
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
					}
				}
				// Keeps the final brightness as the starting point for the next swipe.
				if (isBrightnessSwipe) {
					startBrightness = brightnessValue;
				}
				startProgressTimer2();
				if (state == 2 && tabChangeListener != null) {
					tabChangeListener.onTabUnselected(13);
				}
				isProgressSwipe = false;
				isProgressSwipe = false;
				isVolumeSwipe = false;
				break;
			default:
				break;
			}
			break;
		// A seek-bar touch stops every ancestor from intercepting until the finger lifts, so a
		// scrolling parent cannot take over the drag.
		case R.id.video_play_seekBar:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				ViewParent parent = getParent();
				while (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
					parent = parent.getParent();
				}
				break;
			case MotionEvent.ACTION_UP:
				isSeeking = false;
				parent = getParent();
				while (parent != null) {
					parent.requestDisallowInterceptTouchEvent(false);
					parent = parent.getParent();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				isSeeking = false;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * 播放前网络检查
	 * @param playWay
	 */
	public final void startPlayWithNetworkCheck(int playWay) {
		// An empty url reports error 501, and no connection shows a toast. Otherwise screen mode 1
		// first calls releaseAllVideos2. Network type "1" plays at once; any other type follows
		// playWay: 0 plays with a toast shown at most once per 4 s across all players, 1 asks in a
		// dialog (only from an Activity), 2 plays silently.
		if (TextUtils.isEmpty(url)) {
			onError(501, 501);
		} else if (!CommonUtils.isNetworkConnected(context)) {
			showToast(context.getResources().getString(R.string.comm_error_no_network));
		} else {
			if (screenMode == 1) {
				VideoPlaybackController.releaseAllVideos2(true, 520);
			}
			if ("1".equals(CommonUtils.getNetworkType(context))) {
				startPlay();
			} else {
				switch (playWay) {
				case 0: // 直接播放并提示非WiFi
					if (System.currentTimeMillis() - lastNoWifiToastTime > 4000L) {
						lastNoWifiToastTime = System.currentTimeMillis();
						AppLog2.info("lastToastNoWifiPlayTime: " + lastNoWifiToastTime);
						showToast(context.getString(R.string.not_wifi_play_tips));
					}
					startPlay();
					break;
				case 1: // 弹框询问
					if (context != null && context instanceof Activity) {
						WemeTipsDialog dialog = new WemeTipsDialog(context,
								context.getString(R.string.play_video_tips), new PlayContinueCallback(this));
						dialog.setConfirmText(context.getString(R.string.play_continue));
						dialog.setCancelText(context.getString(R.string.modify_error_cancel));
						dialog.show();
					}
					break;
				case 2: // 直接播放
					startPlay();
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * 播放下一个
	 */
	private void goToNextVideo() {
		// Without a playlist nothing happens. Otherwise it saves the position, resets the
		// full-screen debounce and the lock, leaves full screen, then leaves the choice of the
		// next video to the callback.
		if (hasPlaylist) {
			saveProgress();
			cancelSecondaryTimer();
			lastFullScreenTime = 0;
			isLockScreen = false;
			updateLockScreenButton();
			if (screenMode == 2) {
				backPressed2(false);
			}
			if (playerCallback != null) {
				playerCallback.onPlayNext(videoItem, playlist);
			}
		}
	}
	
	protected final void restartPlay() {
		// Only a completed video (state 5) is started again from 0. In other states the timer
		// restarts and a play is reported without touching the player. A failure reports error
		// 502.
		cancelSecondaryTimer();
		if (CommonUtils.isNetworkConnected(context)) {
			try {
				if (state == 5) {
					if (VideoMediaPlayer.getInstance().mediaPlayer != null) {
						VideoMediaPlayer.getInstance().mediaPlayer.start();
						VideoMediaPlayer.getInstance().mediaPlayer.seekTo(0);
						reportStartPosition = 0;
						reportEndPosition = reportStartPosition;
					}
					setStateAndUi(2);
				}
				startProgressTimer2();
				GameApi.reportVideoPlay(context, videoItem.getGameId(), videoItem.getVideoId(), videoItem.getPlayType());
			} catch (IllegalStateException e) {
				onError(502, 502);
				e.printStackTrace();
			}
		} else {
			showToast(context.getResources().getString(R.string.comm_error_no_network));
		}
	}
	
	/**
	 * 播放
	 */
	protected final void startPlay() {
		// Reports the play and prepares. Outside list mode it also records the video in the play
		// history with the last position.
		logDebug("startPlay");
		GameApi.reportVideoPlay(context, videoItem.getGameId(), videoItem.getVideoId(), videoItem.getPlayType());
		prepareVideo2();
		if (screenMode != 4) {
			PlayRecordStore.save(context, videoItem, playPosition, false);
		}
	}
	
	/**
	 * 点击了全屏/退出全屏按钮
	 */
	public final void toggleFullScreen() {
		// In full screen it leaves full screen; otherwise it enters it, but only when an Activity
		// is reachable.
		if (screenMode == 2) {
			backPressed2(false);
		} else if (ContextUtils.getActivity(context) != null) {
			enterFullScreen2(-1);
		}
	}
	
	/**
	 * 进入全屏模式
	 */
	private void enterFullScreen2(int orientationType) {
		// orientationType picks reverse landscape only when it equals that constant; any other
		// value, such as -1, gives landscape.
		logDebug("enterFullScreen()");
		if (screenMode == 4) {
			return;
		}
		// Switches only from playing, paused or the ad states 8 and 9, and not within 1500 ms of
		// the last switch. The callback and report at the end run even when this block is skipped.
		if (state == 2 || state == 4 || state == 8 || state == 9) {
			if (System.currentTimeMillis() - lastFullScreenTime < 1500) {
				return;
			}
			Activity activity = ContextUtils.getActivity(context);
			if (activity == null) {
				return;
			}
			MediaConfig.hasEnteredFullScreen = true;
			logDebug("setRequestedOrientation(1018)");
			if (playerCallback != null) {
				playerCallback.onEnterFullScreen(imageUrl, args);
			}
			// The callback runs before the window goes full screen and before screenMode changes.
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			try {
				screenMode = 2;
				if (isRotateAllowed) {
					if (orientationType == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
						requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
					} else {
						requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					}
					activity.setRequestedOrientation(requestedOrientation);
					logDebug("setRequestedOrientation(1056)");
				}
				VideoPlaybackController.setCurrentPlayer(this);
				// API levels above Honeycomb and below KitKat pass the raw flag value 8. From
				// KitKat on, sticky immersive mode hides both the navigation and the status bar.
				if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)) {
					activity.getWindow().getDecorView().setSystemUiVisibility(8);
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
							View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
							View.SYSTEM_UI_FLAG_FULLSCREEN);
				}
				// The real display size is measured first because initSurfaceSize2 sizes the
				// layout to it. setStateAndUi(state) re-applies the current state, which restarts
				// the progress timer when playing or paused.
				fullScreenSize = getRealDisplaySize(activity);
				initSurfaceSize2();
				updateLayoutSizes();
				setStateAndUi(state);
				lastFullScreenTime = System.currentTimeMillis();
				if (danmakuContext != null) {
					danmakuContext.setTextScale(MediaConfig.fullScreenTextScale);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (playerCallback != null) {
			playerCallback.onFullScreenEntered(imageUrl, args);
		}
		StatisticsReporter.report(context,
				AppConfig.CHANNEL_NAME, ActionCodes.FULL_SCREEN, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME, "1");
	}

	/**
	 * Measures the full display size, including the areas used by system bars. Above API 17
	 * getRealMetrics is called directly; older systems reach it by reflection. If reflection fails
	 * the metrics stay zero, giving Point(0, 0).
	 */
	@SuppressLint("NewApi")
	private static Point getRealDisplaySize(Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
		} else {
			Display display = activity.getWindowManager().getDefaultDisplay();
			try {
				@SuppressWarnings("rawtypes")
				Class c = Class.forName("android.view.Display");
				@SuppressWarnings("unchecked")
				Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
				method.invoke(display, displayMetrics);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
	}

	/**
	 * 更新布局组件的大小
	 */
	private void updateLayoutSizes() {
		// Switches between full-screen and normal metrics: the control bar is 70 or 48 dp and its
		// bottom part 62 or 40 dp. The dark background moves from the bottom part to the whole bar
		// in full screen, and the control image's bottom margin is 16 or 4 dp.
		boolean isFullScreen = screenMode == 2;
		
		bottomProgressBar.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
		// The status-bar spacer shows only outside full screen, when a status bar height is known
		// and setShowStatusBar was called.
		if (BaseActivity.statusBarHeight > 0 && !isFullScreen && showStatusBar) {
			statusBarView.setVisibility(View.VISIBLE);
		} else {
			statusBarView.setVisibility(View.GONE);
		}
		
		ViewGroup.LayoutParams layoutParams = controlLayout.getLayoutParams();
		layoutParams.height = CommonUtils.dpToPx(context, isFullScreen ? 70 : 48); 
		controlLayout.setLayoutParams(layoutParams);
		controlLayout.setBackgroundResource(isFullScreen ? R.color.color_80000000 : R.color.transparent);
		layoutParams = controlBottomLayout.getLayoutParams();
		layoutParams.height = CommonUtils.dpToPx(context, isFullScreen ? 62 : 40); 
		controlBottomLayout.setLayoutParams(layoutParams);
		controlBottomLayout.setBackgroundResource(isFullScreen ? R.color.transparent : R.color.color_80000000);
		RelativeLayout.LayoutParams controlLayoutParams = (RelativeLayout.LayoutParams) controlImage.getLayoutParams();
		int margin = CommonUtils.dpToPx(context, 16.0F);
		controlLayoutParams.setMargins(margin, margin, margin, 
				isFullScreen ? margin : CommonUtils.dpToPx(context, 4.0F));
		controlImage.setLayoutParams(controlLayoutParams);
	}
	
	/**
	 * 显示Toast
	 * @param text
	 */
	private void showToast(String text) {
		// Outside full screen a normal icon toast is used. In full screen the text is inflated
		// into toastLayout inside this view, and ToastDismissCallback is scheduled 2.5 s later.
		if (screenMode != 2) {
			ToastDialogs.showIconToast(context, 0, text);
		} else {
			toastLayout.removeAllViews();
			View toastView = LayoutInflater.from(context).inflate(R.layout.weme_toast, toastLayout, false);
			ImageView imageView = (ImageView) toastView.findViewById(R.id.toast_img);
			TextView textView = (TextView) toastView.findViewById(R.id.toast_txt);
			imageView.setVisibility(View.GONE);
			textView.setText(text);
			toastLayout.addView(toastView);
			DelayScheduler.schedule(System.currentTimeMillis(), 2500L, new ToastDismissCallback(this));
		}
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// During a drag, isSeeking is already true from onStartTrackingTouch, so only user changes
		// outside a drag update the labels here.
		if (fromUser && !isSeeking) {

			logDebug("onProgressChanged() fromUser");
			
			setProgressAndTime(progress, 0, progress, seekBar.getMax());
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Reports the span watched up to the start of the drag and cancels the automatic hiding of
		// the controls while dragging.
		logDebug("onStartTrackingTouch()");
		isSeeking = true;
		if (tabChangeListener != null) {
			tabChangeListener.onTabSelected(15);
		}
		reportEndPosition = getCurrentPositionSafe();
		reportSeekStatistics();
		stopHideControlTask();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		logDebug("onStopTrackingTouch()");
		if (tabChangeListener != null) {
			tabChangeListener.onTabUnselected(16);
		}
		// The seeking flag is cleared before setProgressAndTime, so the bottom bar updates. The
		// player is then sought only in states 2 or 4, and the span counters restart at the new
		// position.
		isSeeking = false;
		setProgressAndTime(seekBar.getProgress(), 0, seekBar.getProgress(), seekBar.getMax());
		if (state == 2 || state == 4) {
			try {
				long progress = seekBar.getProgress();
				VideoMediaPlayer.getInstance().mediaPlayer.seekTo(seekBar.getProgress());
				reportStartPosition = seekBar.getProgress();
				reportEndPosition = reportStartPosition;
				if (state == 2) {
					if (danmakuView != null) {
						danmakuView.seekTo(Long.valueOf(progress));
					}
				} else {
					MediaConfig.needBarrageSeek = true;
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		// The controls hide again 2 s after release.
		startHideControlTask();
	}
	
	/**
	 * 显示指定url的缩略图
	 */
	protected final void loadBackgroundImage() {
		logDebug("setBackgroundDrawable()");
		
		// The video item's cover is preferred, with the string cover from setData2 as fallback.
		// With neither, the image is left unchanged.
		if (videoItem != null && !TextUtils.isEmpty(videoItem.getCoverUrl())) {
			ImageLoader.getInstance().displayImage(videoItem.getCoverUrl(),
					backgroundImage, displayOptions);
		} else if (!TextUtils.isEmpty(imageUrl)) {
			ImageLoader.getInstance().displayImage(imageUrl,
					backgroundImage, displayOptions);
		}
	}
	
	/**
	 * 以当前视频的宽高重置播放窗口视图的大小
	 */
	private void initSurfaceSize2() {
		// videoSize has the form "width&height", such as "1280&720". Any other shape leaves the
		// layout unchanged, and a non-number is caught below.
		if (videoItem == null || TextUtils.isEmpty(videoItem.getVideoSize())) {
			logError("initSurfaceSize() videoWH is empty");
		} else {
			try {
				String[] widthHeights = videoItem.getVideoSize().split("&");
				if (widthHeights != null && widthHeights.length == 2) {
					int videoWidth = Integer.valueOf(widthHeights[0]);
					int videoHeight = Integer.valueOf(widthHeights[1]);
					// Full screen: ImageUtils gets the short and long screen sides, rotation is
					// allowed only for landscape videos, and mainLayout takes fullScreenSize. List
					// mode: height is 0.458 of the screen width (1080 gives 494) and width follows
					// the aspect ratio. Otherwise: full width, normal height plus 2 dp.
					if (screenMode == 2) {
						DisplayMetrics dm = this.getResources().getDisplayMetrics();
						ImageUtils.screenWidth = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
						ImageUtils.screenHeight = dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;
						isRotateAllowed = videoWidth > videoHeight;
						ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
						layoutParams.width = fullScreenSize.x;
						layoutParams.height = fullScreenSize.y;
						mainLayout.setLayoutParams(layoutParams);
					} else if (screenMode == 4) {
						int height = (int) (0.458f * ImageUtils.screenWidth);
						int width = (int) (height * ImageUtils.videoAspectRatio);
						ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
						layoutParams.width = width;
						layoutParams.height = height;
						mainLayout.setLayoutParams(layoutParams);
					} else {
						ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
						layoutParams.width = ImageUtils.screenWidth;
						layoutParams.height = ImageUtils.normalVideoHeight + CommonUtils.dpToPx(context, 2.0F);
						mainLayout.setLayoutParams(layoutParams);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 上报第一次Waiting Time
	 */
	public final void reportFirstWaitingTime() {
		// Reports the wait from prepare until now as prepared, once. It does nothing when the wait
		// was already reported or never timed.
		if (isWaitingTimeUnreported && waitingStartTime > 0) {
			isWaitingTimeUnreported = false;
			long span = System.currentTimeMillis() - waitingStartTime;
			logDebug("shouldReportFirstWaitingTime span: " + span);
			reportPlayStatistics(true, span);
			waitingStartTime = 0;
		}
	}
	
	/**
	 * 播放器Prepared
	 */
	public final void onPrepared2(boolean shouldSeekToBeginning) {
		logDebug("onPrepared()");
		// Without an ad, a callback outside state 1 is ignored. With an ad it is accepted in any
		// state.
		if (adType == 0 && state != 1) {
			logDebug("onPrepared() currentState != CURRENT_STATE_PREPARING return");
		} else {
			// The waiting time is reported only when shouldSeekToBeginning is false. The ad start
			// is reported only when it is true, once per new session.
			if (isWaitingTimeUnreported && !shouldSeekToBeginning && waitingStartTime > 0) {
				isWaitingTimeUnreported = false;
				long span = System.currentTimeMillis() - waitingStartTime;
				logDebug("shouldReportFirstWaitingTime span: " + span);
				reportPlayStatistics(true, span);
				waitingStartTime = 0;
			}
			if (isAdSessionNew && shouldSeekToBeginning) {
				reportAdBegin();
				isAdSessionNew = false;
			}
			try {
				// An ad resumes from adResumePosition when that is above 0, and its span counters
				// start there.
				if (isPlayingAd) {
					if (adResumePosition > 0) {
						adStartPosition = adResumePosition;
						AdMediaPlayer.getInstance().mediaPlayer.seekTo(adResumePosition);
					} else {
						adStartPosition = 0;
					}
					adDuration = AdMediaPlayer.getInstance().mediaPlayer.getDuration();
					adPosition = adStartPosition;
				} else {
					int position;
					Context context = getContext();
					String url = this.url;
					// Otherwise the saved position for this url is read from the JCVD_PROGRESS
					// preferences. It is used only when non-zero and at least 2000 ms before the
					// end. For example, 59000 in a 60000 ms video gives 61000 > 60000, so playback
					// starts at 0 and the callback gets beginning = true.
					if (!isRememberProgress) {
						position = 0;
					} else {
						position = context.getSharedPreferences("JCVD_PROGRESS", Context.MODE_PRIVATE).getInt(url, 0);
						AppLog2.info("getProgress: " + position + "   url: " + url);
					}
					logDebug("onPrepared position: " + position);
					int duration = VideoMediaPlayer.getInstance().mediaPlayer.getDuration();
					boolean beginning = false;
					if (position != 0 && duration > 0 && position + 2000 <= duration) {
						VideoMediaPlayer.getInstance().mediaPlayer.seekTo(position);
						reportStartPosition = position;
						reportEndPosition = reportStartPosition;
					} else {
						reportStartPosition = 0;
						reportEndPosition = reportStartPosition;
						beginning = true;
					}
					if (playerCallback != null) {  
						playerCallback.onPrepared(position, beginning);
					}
				}
			} catch (IllegalStateException e) {
				logError("onPrepared error");
				e.printStackTrace();
			}
			// The timer start and the final state (9 for an ad, 2 otherwise) run even if a player
			// call above failed.
			startProgressTimer2();
			setStateAndUi(isPlayingAd ? 9 : 2);
		}
	}

	/**
	 * 广告播放完成
	 */
	public final void onVideoCompletion() {
		// Handles the end of a video ad. Its final position is reported, the ad player released
		// and the ad flag cleared. ControlsHideTask is posted to the UI thread, and the history is
		// saved outside list mode.
		adPosition = getAdCurrentPosition();
		AdMediaPlayer.getInstance().requestRelease();
		setPlayAd(false, 1604);
		reportAdStatistics();
		if (getContext() != null && getContext() instanceof Activity) {
			((Activity) getContext()).runOnUiThread(new ControlsHideTask(this));
		}
		if (screenMode != 4) {
			PlayRecordStore.save(context, videoItem, playPosition, false);
		}
		try {
			// If the main video finished preparing during the ad, its prepared callback is
			// replayed.
			if (WemeVideoPlayer.prepared) {
				VideoMediaPlayer.getInstance().onPrepared(VideoMediaPlayer.getInstance().mediaPlayer);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	public final void onAutoCompletion2(boolean skipVideoCompleted) {
		// Clears the gesture overlays. Unless told to skip, it also resets the saved ad state, so
		// the next play starts its ad afresh.
		logDebug("onAutoCompletion()");
		Runtime.getRuntime().gc();
		isTouching = false;
		volumeLayout.removeAllViews();
		positionLayout.removeAllViews();
		brightnessLayout.removeAllViews();
		if (!skipVideoCompleted) {
			resetAdState();
		}
		// The span up to the player position is reported first. The later of player position and
		// seek bar progress then decides completion.
		int position = getCurrentPositionSafe();
		reportEndPosition = position;
		reportSeekStatistics();
		if (seekBar.getProgress() > position) {
			position = seekBar.getProgress();
		}
		logDebug("position: " + position + "  seekBar.getMax(): " + seekBar.getMax());
		// For videos over 2000 ms, a position within 2000 ms of the end counts as finished. With
		// max 60000, 58500 + 2000 = 60500 > 60000, so state 5 is set, the saved progress reset to
		// 0 (except for video ads) and, with a playlist, the next video started. Otherwise full
		// screen is left, or the state reset and progress saved.
		if (seekBar.getMax() > 2000) {
			position = position + 2000;
			if (position > seekBar.getMax()) {
				setStateAndUi(5);
				if (adType != 2) {
					ContextUtils.saveProgress(getContext(), url, 0);
				}
				if (hasPlaylist) {
					if (screenMode == 2 && context instanceof VideoDetailActivity) {
						ToastDialogs.showIconToast(context, 0,
								context.getString(R.string.auto_play_next_tips));
					} else {
						showToast(context.getString(R.string.auto_play_next_tips));
					}
					goToNextVideo();
				}
				return;
			}
		}
		if (screenMode == 2) {
			backPressed2(false);
		} else {
			setStateAndUi(0);
			saveProgress();
		}
	}

	/**
	 * 视频播放完成
	 */
	public void onCompletion2() {
		logDebug("onCompletion()");
		// Tears down playback for this view. If it ends while still in state 1 for the main video,
		// the wait is reported as not prepared.
		if (state == 1 && isWaitingTimeUnreported && !isPlayingAd && waitingStartTime > 0) {
			isWaitingTimeUnreported = false;
			long span = System.currentTimeMillis() - waitingStartTime;
			logDebug("shouldReportFirstWaitingTime span2: " + span);
			reportPlayStatistics(false, span);
		}
		if (isPlayingAd) {
			adPosition = getAdCurrentPosition();
			reportAdStatistics();
		} else {
			// For the main video, the position is saved and the watched span reported; within 2000
			// ms of the end the callback gets onNearCompletion. The danmaku view then pauses and
			// the send panel closes.
			int position = saveProgress();
			reportEndPosition = position;
			reportSeekStatistics();
			position = position + 2000;
			if (seekBar.getMax() > 2000 && position > seekBar.getMax()) {
				if (playerCallback != null) {
					playerCallback.onNearCompletion();
				}
			}
			if (danmakuView != null && danmakuView.isPrepared()) {
				danmakuView.pause();
			}
			dismissBarrageSendView();
		}
		// State 0 also cancels the timers and, for the current player, calls releaseAllVideos2.
		// Then the textures are removed, sizes zeroed, audio focus abandoned, the screen allowed
		// to sleep and portrait restored.
		setStateAndUi(0);
		surfaceContainer.removeView(VideoMediaPlayer.getInstance().textureView);
		surfaceContainer.removeView(AdMediaPlayer.getInstance().textureView);
		AdMediaPlayer.getInstance().videoWidth = 0;
		AdMediaPlayer.getInstance().videoHeight = 0;
		VideoMediaPlayer.getInstance().videoWidth = 0;
		VideoMediaPlayer.getInstance().videoHeight = 0;
		((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(audioFocusListener);
		ContextUtils.getActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 清除屏幕常亮
		Activity activity = ContextUtils.getActivity(context);
		if (activity != null) {
			activity.setRequestedOrientation(portraitOrientation);
			logDebug("setRequestedOrientation(1429)");
		}
		// The shared textures and saved surfaces are dropped and the current player cleared, so
		// the next prepareVideo2 starts from fresh ones.
		VideoMediaPlayer.getInstance().textureView = null;
		AdMediaPlayer.getInstance().textureView = null;
		if (VideoMediaPlayer.getInstance().savedSurfaceTexture != null) {
			VideoMediaPlayer.getInstance().savedSurfaceTexture = null;
		}
		if (AdMediaPlayer.getInstance().savedSurfaceTexture != null) {
			AdMediaPlayer.getInstance().savedSurfaceTexture = null;
		}
		VideoPlaybackController.setCurrentPlayer(null);
	}
	
	private int getCurrentPositionSafe() {
		// Asks the player only in states 2, 3 or 4. In any other state, or on
		// IllegalStateException, it returns 0.
		int position = 0;
		if (state == 2 || state == 4 || state == 3) {
			try {
				position = VideoMediaPlayer.getInstance().mediaPlayer.getCurrentPosition();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		return position;
	}
	
	/**
	 * Returns 0 when no ad is playing or the ad player rejects the call.
	 */
	public static int getAdCurrentPosition() {
		int position = 0;
		if (BaseVideoPlayer.isPlayingAd) {
			try {
				position = AdMediaPlayer.getInstance().mediaPlayer.getCurrentPosition();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		return position;
	}
	
	/**
	 * 设置系统标题栏的显示与隐藏
	 *
	 * @param visible <code>true</code> 显示<br>
	 *                <code>false</code> 隐藏
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public final void setSystemTitleVisible(boolean visible) {
		logDebug("showSystemTitle: " + (visible ? "show" : "hide"));
		// The flags are set on this view: layout-fullscreen when showing, fullscreen when hiding.
		// The callback is told either way.
		setSystemUiVisibility(visible ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : View.SYSTEM_UI_FLAG_FULLSCREEN);
		if (playerCallback != null) {
			playerCallback.onSystemTitleVisibilityChanged(visible);
		}
	}
	
	public static void releaseResources() {
	}

	public final void onError(int what, int extra) {
		// what 1 shows a toast chosen by extra, or for Integer.MIN_VALUE calls the
		// connection-error callback; then it calls releaseAllVideos2 and resets to state 0. Any
		// other what ends playback through onCompletion2, setting state 6 first unless what is 38.
		// Codes 500–502 come from this class.
		logError("onError what: " + what + "  extra: " + extra);
		if (what == 1) {
			// The no-network toast needs both extra -1004 and operator type "3".
			if (extra == -1004 && "3".equals(DeviceInfo.getNetworkOperator(context))) {
				showToast(context.getResources().getString(R.string.comm_error_no_network));
			} else if (extra == Integer.MIN_VALUE) {
				if (playerCallback != null) {
					playerCallback.onConnectionError(url, args);
				}
			} else {
				showToast(context.getResources().getString(R.string.video_error_tips));
			}
			VideoPlaybackController.releaseAllVideos2(true, 1930);
			setStateAndUi(0);
		} else {
			if (what != 38) {
				setStateAndUi(6);
			}
			onCompletion2();
		}
	}

	public final boolean onInfo(int what, boolean showLoadingLayout) {
		// Only codes 701 and 702 toggle the loading view; every other code is ignored.
		switch (what) {
			case 701: // 开始缓冲
				showLoading(true, showLoadingLayout);
				break;
			case 702: // 缓冲结束
				showLoading(false, showLoadingLayout);
				break;
			default:
				break;
		}
		return false;
	}

	public final void showLoading(boolean isShow, boolean shouldSkipBarrage) {
		// When shouldSkipBarrage is true, the danmaku keeps running through buffering. The loading
		// image has to hold an AnimationDrawable for the cast to succeed.
		if (isShow) {
			loadingLayout.setVisibility(View.VISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
			animationDrawable.start();
			if (!shouldSkipBarrage) {
				pauseBarrage();
			}
		} else {
			loadingLayout.setVisibility(View.GONE);
			if (!shouldSkipBarrage) {
				resumeBarrageDanmaku();
			}
		}
	}
	
	public final int saveProgress() {
		// Falls back to the seek bar progress when the player gives 0, as it does outside states
		// 2–4. A result of 0 is never saved, so an earlier saved position is not overwritten.
		int position = getCurrentPositionSafe();
		if (position == 0) {
			position = seekBar.getProgress();
		}
		if (position != 0) {
			ContextUtils.saveProgress(getContext(), url, position);
		}
		return position;
	}

	public final void onVideoSizeChanged(Point size, boolean shouldReport) {
		// shouldReport true sizes the ad texture and false the video texture. A missing texture is
		// skipped.
		if (shouldReport) {
			logDebug("onVideoSizeChanged ad width: " + size.x + "  height: " + size.y);
			if (AdMediaPlayer.getInstance().textureView != null) {
				AdMediaPlayer.getInstance().textureView.setVideoSize(size);
			}
		} else {
			logDebug("onVideoSizeChanged video width: " + size.x + "  height: " + size.y);
			if (VideoMediaPlayer.getInstance().textureView != null) {
				VideoMediaPlayer.getInstance().textureView.setVideoSize(size);
			}
		}
	}
	
	public final void setSecondaryProgress(int percent) {
		// 0 is ignored, so this call never clears the buffered part of the bar.
		if (percent != 0) {
			bottomProgressBar.setSecondaryProgress(percent);
		}
	}

	private void startProgressTimer2() {
		// While an ad plays no timer starts. Otherwise any running timer is cancelled, and a new
		// one runs ProgressTimerTask at once and then every 300 ms on the timer's own thread.
		if (!isPlayingAd) {
			cancelProgressTimer2();
			logDebug("startProgressTimer()");
			progressTimer = new Timer();
			ProgressTimerTask mProgressTimerTask = new ProgressTimerTask(this);
			progressTimer.schedule(mProgressTimerTask, 0, 300);
		}
	}

	private void cancelProgressTimer2() {
		logDebug("cancelProgressTimer()");
		if (progressTimer != null) {
			progressTimer.cancel();
		}
	}
	
	protected final void cancelSecondaryTimer() {
		logDebug("cancelProgressTimer()");
		if (secondaryProgressTimer != null) {
			secondaryProgressTimer.cancel();
		}
	}
	
	protected final void updateProgress() {
		// Runs only while playing, not dragging and not in an ad. Progress is a percentage: 30000
		// ms of 120000 gives 25, and a duration of 0 counts as 1.
		if (state == 2 && !isSeeking && !isPlayingAd) {
			try {
				int position = VideoMediaPlayer.getInstance().mediaPlayer.getCurrentPosition();
				int duration = VideoMediaPlayer.getInstance().mediaPlayer.getDuration();
				int progress = position * 100 / (duration == 0 ? 1 : duration);
				setProgressAndTime(progress, 0, position, duration);
			} catch (IllegalStateException e) {
				logError("setTextAndProgress error");
				e.printStackTrace();
			}
		}
	}
	
	protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
		// Detects a jump to the end: the new time is past half, the previous one was before half,
		// and the new time is within 300 ms of the end. With total 10000, previous 4000 and
		// current 9800: 19600 > 10000, 8000 < 10000, 10100 ≥ 10000, so playback pauses, the bars
		// show the end and completion runs. Normal playback fails the second test.
		if (currentTime * 2 > totalTime && storedProgress * 2 < totalTime && currentTime + 300 >= totalTime) {
			if (state == 2) {
				VideoMediaPlayer.getInstance().mediaPlayer.pause();
			}

			logDebug("setProgressAndTime onAutoCompletion()");
			
			seekBar.setMax(totalTime);
			seekBar.setProgress(currentTime);
			fullScreenSeekBar.setMax(totalTime);
			fullScreenSeekBar.setProgress(currentTime);
			onAutoCompletion2(false);
		}
		if (!isSeeking && bottomProgressBar != null) {
			bottomProgressBar.setProgress(progress);
		}
		if (secProgress != 0) {
			if (bottomProgressBar != null) {
				bottomProgressBar.setSecondaryProgress(secProgress);
			}
			// secProgress is a percentage converted to ms for the seek bars: 40 of 120000 gives
			// 48000.
			int secondaryProgress = secProgress * totalTime / 100;
			seekBar.setSecondaryProgress(secondaryProgress);
			fullScreenSeekBar.setSecondaryProgress(secondaryProgress);
		}
		// The stored values feed the next jump test. Both bars, both labels and playPosition then
		// show the same time.
		storedProgress = currentTime;
		storedMax = totalTime;
		seekBar.setMax(totalTime);
		seekBar.setProgress(currentTime);
		fullScreenSeekBar.setMax(totalTime);
		fullScreenSeekBar.setProgress(currentTime);
		String text = new StringBuilder(String.valueOf(new DurationFormatter(currentTime).format()))
				.append("/").append(new DurationFormatter(totalTime).format()).toString();
		progressText.setText(text);
		playPosition = currentTime;
		fullScreenProgressText.setText(text);
	}
	
	/**
	 * 处理退出全屏，或者退出Activity
	 * @return true Activity 被消费
	 */
	protected final boolean backPressed2(boolean isTouchScreen) {
		// Returns true when it left full screen and false outside it. Touch-driven calls within
		// 1500 ms of the last switch are swallowed but still return true.
		logDebug("backPressed()");
		if (screenMode == 2) {
			if (isTouchScreen && System.currentTimeMillis() - lastFullScreenTime < 1500) {
				return true;
			}
			lastFullScreenTime = System.currentTimeMillis();
			Activity activity = ContextUtils.getActivity(context);
			if (activity != null) {
				activity.setRequestedOrientation(portraitOrientation);
				logDebug("setRequestedOrientation(1703)");
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			// Mode 0 is set before resizing, so initSurfaceSize2 and updateLayoutSizes pick the
			// normal sizes.
			screenMode = 0;
			initSurfaceSize2();
			updateLayoutSizes();
			setStateAndUi(state);
			topLayout.setVisibility(View.GONE);
			if (playerCallback != null) {
				playerCallback.onQuitFullScreen(url, args);
			}
			if (danmakuContext != null) {
				danmakuContext.setTextScale(MediaConfig.normalTextScale);
			}
			StatisticsReporter.report(context,
					AppConfig.CHANNEL_NAME, ActionCodes.FULL_SCREEN, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME, "0");
			return true;
		}
		return false;
	}
	
	public final void playNextVideo() {
		// Takes and removes the first playlist entry, resets the player and reloads with the rest.
		// When the rest is empty the list is not passed on, so hasPlaylist becomes false. Playback
		// starts with playWay 0. An empty list clears hasPlaylist and hides the next button.
		if (hasPlaylist) {
			lastFullScreenTime = 0;
			if (playlist != null && playlist.size() > 0) {
				GameVideoItem videoItem = (GameVideoItem) playlist.get(0);
				playlist.remove(0);
				cancelProgressTimer2();
				try {
					VideoMediaPlayer.getInstance().mediaPlayer.reset();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				if (playlist.size() > 0) {
					setData2(videoItem.getVideoUrl(), screenMode,
							adItem, videoItem, playlist);
				} else {
					setData2(videoItem.getVideoUrl(), screenMode,
							adItem, videoItem);
				}
				startPlayWithNetworkCheck(0);
			} else {
				hasPlaylist = false;
				nextBtn.setVisibility(View.GONE);
			}
		}
	}
	
	public final void autoFullScreen2(int orientation) {
		// In full screen it flips between landscape and reverse landscape, unless locked, rotation
		// is disallowed, the orientation is unchanged, or less than 1500 ms have passed. Outside
		// full screen it enters full screen with the given orientation.
		if (screenMode == 2) {
			if (!isLockScreen && isRotateAllowed) {
				if (requestedOrientation != orientation && System.currentTimeMillis() - lastFullScreenTime >= 1500) {
					logDebug("autoFullScreen()");
					lastFullScreenTime = System.currentTimeMillis();
					logDebug("autoFullScreen() need change orientation: " + orientation + "  lastOrientation: " + requestedOrientation);
					if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
						requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
					} else {
						requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
					}
					Activity activity = ContextUtils.getActivity(context);
					if (activity != null) {
						activity.setRequestedOrientation(requestedOrientation);
						logDebug("setRequestedOrientation(1834)");
					}
				}
			}
		} else {
			enterFullScreen2(orientation);
		}
	}
	
	public final void autoQuitFullScreen2() {
		logDebug("autoQuitFullScreen()");
		// A locked screen stays in full screen.
		if (screenMode == 2 && !isLockScreen) {
			backPressed2(true);
		}
	}
	
	/**
	 * List mode hides everything at once. Otherwise the bar slides down by its own height in 100
	 * ms; the animation is built once and reused, and its listener finishes the hide.
	 */
	public final void hideControlLayoutWithAnim2() {
		if (screenMode == 4) {
			bottomProgressBar.setVisibility(View.GONE);
			controlLayout.setVisibility(View.GONE);
			controlImage.setVisibility(View.GONE);
		} else if (controlLayout.getVisibility() != View.GONE) {
			logDebug("hideControlLayoutWithAnim()");
			if (hideAnimation == null) {
				hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
				hideAnimation.setDuration(100L);
				hideAnimation.setInterpolator(new LinearInterpolator());
				hideAnimation.setAnimationListener(new HideAnimationListener(this));
			}
			controlLayout.startAnimation(hideAnimation);
		}
	}

	public final void hideControlLayout2() {
		// INVISIBLE keeps the bar's space in the layout. Full screen hides the title and top bar,
		// except when completed. In normal mode the bottom bar shows and, when a status bar height
		// is known, the system title is hidden.
		logDebug("hideControlLayout()");
		if (screenMode == 4) {
			bottomProgressBar.setVisibility(View.GONE);
			controlLayout.setVisibility(View.GONE);
			controlImage.setVisibility(View.GONE);
		} else {
			controlLayout.setVisibility(View.INVISIBLE);
			controlImage.setVisibility(View.GONE);
			if (screenMode == 2 && state != 5) {
				titleText.setVisibility(View.GONE);
				topBar.setVisibility(View.GONE);
			}
			if (screenMode != 2 && showStatusBar) {
				shareImage.setVisibility(View.GONE);
				shareButton.setVisibility(View.GONE);
			}
			if (screenMode != 2 && screenMode != 4) {
				bottomProgressBar.setVisibility(View.VISIBLE);
			}
			if (screenMode == 0 && BaseActivity.statusBarHeight > 0) {
				setSystemTitleVisible(false);
			}
		}
	}
	
	protected final void showControlLayoutWithAnim() {
		if (screenMode == 4) {
			bottomProgressBar.setVisibility(View.GONE);
			controlLayout.setVisibility(View.GONE);
			controlImage.setVisibility(View.GONE);
		} else if (controlLayout.getVisibility() == View.VISIBLE) {
			// If the bar is already visible, it only restarts the hide countdown while playing. If
			// hidden, it slides up from below in 100 ms.
			if (state == 2) {
				startHideControlTask();
			}
		} else {
			logDebug("showContrlLayoutWithAnim()");
			if (showAnimation == null) {
				showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
				showAnimation.setDuration(100L);
				showAnimation.setInterpolator(new LinearInterpolator());
				showAnimation.setAnimationListener(new ShowAnimationListener(this));
			}
			controlLayout.startAnimation(showAnimation);
		}
	}
	
	protected final void showControlLayout() {
		// Mirror of hideControlLayout2. Outside list mode, the share buttons show only outside
		// full screen with showStatusBar set, and the bottom bar only in mode 0.
		if (screenMode == 4) {
			bottomProgressBar.setVisibility(View.GONE);
			controlLayout.setVisibility(View.GONE);
			controlImage.setVisibility(View.GONE);
		} else {
			logDebug("showContrlLayout()");
			controlLayout.setVisibility(View.VISIBLE);
			controlImage.setVisibility(View.VISIBLE);
			if (screenMode == 2) {
				titleText.setVisibility(View.VISIBLE);
				topBar.setVisibility(View.VISIBLE);
			}
			if (screenMode != 2 && showStatusBar) {
				shareImage.setVisibility(View.VISIBLE);
				shareButton.setVisibility(View.VISIBLE);
			} else {
				shareImage.setVisibility(View.GONE);
				shareButton.setVisibility(View.GONE);
			}
			if (screenMode == 0) {
				bottomProgressBar.setVisibility(View.VISIBLE);
			} else {
				bottomProgressBar.setVisibility(View.GONE);
			}
			if (screenMode == 0 && BaseActivity.statusBarHeight > 0) {
				setSystemTitleVisible(true);
			}
		}
	}
	
	/**
	 * 开始或延迟结束播放控制布局的显示
	 */
	protected final void startHideControlTask() {
		// Removing first makes each call restart the 2000 ms countdown instead of stacking
		// messages.
		logDebug("startOrDelayedHideControlViewTask()");
		controlHandler.removeMessages(2);
		controlHandler.sendEmptyMessageDelayed(2, 2000);
	}
	
	/**
	 * 停止播放控制布局显示的延迟
	 */
	protected final void stopHideControlTask() {
		logDebug("stopHideControlViewTask()");
		controlHandler.removeMessages(2);
	}
	
	public final void saveAdState() {
		// Records ad progress before leaving, so prepareVideo2 can resume the ad.
		// isAdPauseCompleted is true when no ad is playing. Video ad playing: keep its position,
		// status and session id. Video ad done: position 0, status 5. Image ad: position 0, status
		// adCurrentState while showing, else 0. Without an ad nothing is stored.
		int status = 0;
		isAdPauseCompleted = !isPlayingAd;
		if (adType == 2) {
			if (isPlayingAd) {
				try {
					adResumePosition = AdMediaPlayer.getInstance().mediaPlayer.getCurrentPosition();
				} catch (IllegalStateException e) {
					adResumePosition = 0;
					e.printStackTrace();
				}
				adSavedStatus = adCurrentState;
				adSavedUrl = adSessionId;
				return;
			}
			adResumePosition = 0;
			status = 5;
		} else {
			if (adType != 1) {
				return;
			}
			adResumePosition = 0;
			if (isPlayingAd) {
				status = adCurrentState;
			}
		}
		adSavedStatus = status;
	}
	
	public static void resetAdState() {
		// Status 5 with no position, no session and no completed flag is the fresh state in which
		// prepareVideo2 starts a new ad session.
		isAdPauseCompleted = false;
		adResumePosition = 0;
		adSavedStatus = 5;
		adSavedUrl = "";
	}
	
	private void logDebug(String string) {
		if (screenMode == 2) {
			AppLog2.info("BaseVideoPlayer fullScreen " + string);
		} else {
			AppLog2.info("BaseVideoPlayer " + string);
		}
	}

	private void logError(String string) {
		if (screenMode == 2) {
			AppLog2.warn("BaseVideoPlayer fullScreen " + string);
		} else {
			AppLog2.warn("BaseVideoPlayer " + string);
		}
	}
	
	public static boolean isMediaPlaying(MediaPlayer mediaPlayer) {
		// Returns false for a null player or when the player rejects isPlaying.
		boolean isPlaying = false;
		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying()) {
					isPlaying = true;
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		return isPlaying;
	}
	
	private void reportPlayStatistics(boolean isPrepared, long waitingSpan) {
		// Sends the route replacement, route port, wait span, url and a prepared flag of "1" or
		// "0". The first field is "2" in list mode and "1" otherwise.
		ServerRouter.init(context);
		String routeUrl = ServerRouter.getRouteReplacement(this.url);
		ServerRouter.init(context);
		String port = String.valueOf(ServerRouter.getRoutePort(this.url));
		String span = String.valueOf(waitingSpan);
		String prepared = isPrepared ? "1" : "0";
		StatisticsReporter.report(context, screenMode == 4 ? "2" : "1", ActionCodes.PLAY_WAITING, AppConfig.CHANNEL_NAME,
				port, routeUrl, span, this.url, prepared);
	}
	
	/**
	 * 设置当前是否正在播放广告
	 * @param isPlayAd 是否正在播放广告
	 * @param tagLine 广告播放状态修改的行数
	 */
	public static void setPlayAd(boolean isPlayAd, int tagLine) {
		// tagLine is only logged. The flag is static, so it applies to every player instance.
		AppLog2.info("setPlayAd tagLine: " + tagLine + "  isPlayAd: " + (isPlayAd ? "true" : "false"));
		BaseVideoPlayer.isPlayingAd = isPlayAd;
	}

	public final void setBarrageEnabled(boolean isBarrageEnabled) {
		// The "on"/"off" tag is what onClick reads as the current setting. With barrages off, the
		// entry button is hidden but keeps its space.
		if (isBarrageEnabled) {
			barrageSwitchText.setTag("on");
			KeywordFilter.setCompoundDrawable(context, barrageSwitchText, R.drawable.barrage_on, 2);
			barrageSwitchText.setText(R.string.barrage_on_txt);
			barrageEntryText.setVisibility(View.VISIBLE);
			if (danmakuView != null) {
				danmakuView.show();
			}
		} else {
			barrageSwitchText.setTag("off");
			KeywordFilter.setCompoundDrawable(context, barrageSwitchText, R.drawable.barrage_off, 2);
			barrageSwitchText.setText(R.string.barrage_off_txt);
			barrageEntryText.setVisibility(View.INVISIBLE);
			if (danmakuView != null) {
				danmakuView.hide();
			}
		}
	}
	
	public final void resumeBarrage() {
		if (danmakuView != null) {
			danmakuView.show();
		}
	}
	
	public final boolean dismissBarrageSendView() {
		boolean isBarrageSendViewOpened = false;
		if (barrageSendView != null && barrageSendView.getVisibility() == View.VISIBLE) {
			isBarrageSendViewOpened = true;
			barrageSendView.hide();
		}
		return isBarrageSendViewOpened;
	}
	
	public final void pauseBarrage() {
		if (danmakuView != null) {
			danmakuView.pause();
		}
	}
	
	private void resumeBarrageDanmaku() {
		if (danmakuView != null) {
			danmakuView.resume();
		}
	}
	
	public final void releaseBarrage() {
		// After release the reference is nulled, so later barrage calls skip the view.
		if (danmakuView != null) {
			danmakuView.release();
			danmakuView = null;
		}
	}
	
	@SuppressLint("UseSparseArrays")
	public final void initBarrage() {
		// Sets a limit of 6 lines for type 1 and no overlap for types 1, 4 and 5, with one scroll
		// speed, no duplicate merging, text shadow and the normal text scale. The config is built
		// once and reused; the parser and callback are new on each call.
		if (danmakuView != null && barrageEnabled) {
			Map<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
			maxLinesPair.put(1, 6);
			// 设置是否禁止重叠
			Map<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
			overlappingEnablePair.put(1, false);
			overlappingEnablePair.put(5, false);
			overlappingEnablePair.put(4, false);
			if (danmakuContext == null) {
				danmakuContext = new BarrageConfig();
				float textScale = MediaConfig.normalTextScale;
				danmakuContext.setScrollSpeeds(new float[]{3.0F}).disableDuplicateMerging().enableTextShadow().setTextScale(textScale)
						.setCacheStuffer(new BarrageCacheStuffer(), this.barrageCallback)
						.setMaxLines(maxLinesPair).preventOverlapping(overlappingEnablePair).commit();
			}
			if (danmakuView != null) {
				barrageDataSource = new PlayerBarrageAdapter(this);
				danmakuView.setCallback(new PlayerBarrageCallback(this));
				danmakuView.prepare(barrageDataSource, danmakuContext);
				danmakuView.enableDrawingCache();
				danmakuView.requestRender();
			}
		}
	}
	
	public final void updateBarrageColors() {
		if (videoItem != null) {
			// Items come from the current player's video item. Own barrages, matched by user id,
			// get the highlight color; type 2 takes one alpha and every other type another.
			List list = VideoPlaybackController.getCurrentPlayer().videoItem.getBarrageList();
			if (list != null && danmakuView != null) {
				float alphaTop = MediaConfig.getBarrageAlpha(2);
				float alphaBottom = MediaConfig.getBarrageAlpha(1);
				for (int i = 0; i < list.size(); i++) {
					// 自己发的弹幕使用高亮颜色
					if (((BarrageItem) list.get(i)).userId.equals(UserInfo.getUserId(context))) {
						((BarrageItem) list.get(i)).textColor = Color.parseColor("#ff6e53");
					}
					if (((BarrageItem) list.get(i)).type == 2) {
						((BarrageItem) list.get(i)).alpha = alphaTop;
					} else {
						((BarrageItem) list.get(i)).alpha = alphaBottom;
					}
					danmakuView.addDanmaku((BarrageItem) list.get(i));
				}
			}
		}
	}
	
	private void reportSeekStatistics() {
		// Only forward spans are reported: start 10000 and end 25000 send 15000. A zero or
		// backward span is dropped.
		if (reportEndPosition - reportStartPosition > 0 && videoItem != null) {
			StatisticsReporter.report(context, screenMode == 4 ? "2" : "1", ActionCodes.SEEK, String.valueOf(reportStartPosition), String.valueOf(reportEndPosition),
					String.valueOf(reportEndPosition - reportStartPosition), sessionId, videoItem.getGameId(), videoItem.getVideoId(),
					String.valueOf(videoItem.getPlayType()), String.valueOf(videoItem.getVideoLength()));
		}
	}
	
	protected final void reportAdStatistics() {
		// Reported only for video ads with a positive watched span, and only when both the video
		// and ad items are set.
		if (adPosition - adStartPosition > 0 && videoItem != null && adItem != null && adType == 2) {
			StatisticsReporter.report(context, 
					AppConfig.CHANNEL_NAME,
					ActionCodes.AD_PLAY, String.valueOf(adStartPosition), String.valueOf(adPosition), String.valueOf(adPosition - adStartPosition), adSessionId,
					videoItem.getVideoId(), adItem.getAdId(),
					AppConfig.CHANNEL_NAME, String.valueOf(adDuration));
		}
	}
	
	private void reportAdBegin() {
		// Reports the ad start with the video id, the ad id and the ad's show duration.
		StatisticsReporter.report(context,
				AppConfig.CHANNEL_NAME,
				"ADBG", AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME, AppConfig.CHANNEL_NAME,
				videoItem.getVideoId(), adItem.getAdId(),
				AppConfig.CHANNEL_NAME, String.valueOf(adItem.getShowDuration()));
	}
}
