/*
 * Implements an Android video player view that adds an ad phase, a barrage (danmaku) overlay and
 * share, replay and game-detail actions on top of the base player. setStateAndUi maps each numeric
 * state and the screen mode to the visibility of every control, then reports the state to the
 * PlayerCallback. The states are 0 normal, 1 preparing, 2 playing, 4 paused, 5 completed, 6 error,
 * 8 image ad and 9 video ad, and screen mode 2 is full screen. onClick routes every tap registered
 * in initView. States 8 and 9 call getCurrentPositionSafe, which either ends the ad at once or
 * starts a one-second countdown; startProgressTimer2 or the skip button then hands over to the
 * main video. The static prepared flag and countdown timer are shared by all instances, so one
 * player resetting them affects the others.
 */
package com.oblalio.comm.media;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalio.aini.oauth.model.OAuthProfile;
import com.oblalio.aini.share.ShareManager;
import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.AppConfig;
import com.oblalio.comm.barrage.model.danmaku.BarrageItem;
import com.oblalio.comm.media.config.MediaConfig;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.AppNavigator;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.game.api.GameApi;
import com.oblalio.game.data.GameRepository;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.view.FullVideoSharelView;
import com.oblalio.group.dd.R;
import com.oblalio.home.model.AdBannerItem;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.message.manager.DelayScheduler;
import com.oblalio.settings.history.PlayRecordStore;

import java.util.Timer;

public class WemeVideoPlayer extends BaseVideoPlayer {
	/**
	 * Static and shared by every player; read by the skip button and startProgressTimer2 to choose
	 * playing (2) over preparing (1). It is cleared by setData2 and onCompletion2.
	 */
	public static boolean prepared = false;
	/**
	 * Static and shared by every player; non-null means an ad countdown is running, and
	 * getCurrentPositionSafe will not start a second one until cancelProgressTimer2 nulls it.
	 */
	public static Timer adCountDownTimer;

	// 正常模式小屏
	protected ViewGroup completedLayout;
	/**
	 * Replay button on the completed view; prepareVideo2 starts playback by clicking it.
	 */
	protected View replayBtn;
	/**
	 * Public so another player's click handler can trigger this player's share through
	 * performClick.
	 */
	public View shareBtn;

	protected View completedNextLayout;
	protected View gameDetailBtn;
	/**
	 * Hidden in small-screen completion whether or not a playlist exists.
	 */
	protected View gameDetailLayout;

	// 全屏模式下的完成界面
	protected ViewGroup fullScreenCompletedLayout;
	protected View fullScreenExitImg;

	/**
	 * ad view
	 */
	public View adLayout;
	/**
	 * Controls inside the ad overlay; skip only acts once the countdown text reads "X".
	 */
	protected View adBackBtn, adSkipBtn, adFullscreenBtn, adScanBtn, adMuteBtn;
	/**
	 * Shows "X" when no countdown is pending, or a zero-padded count such as "05" for a state of
	 * 5.
	 */
	protected TextView adTimeText;

	protected ImageView playBtn, stopBtn, backBtn, topShareBtn, fullBackBtn;
	protected RelativeLayout titleLayout, shareViewLayout;
	protected Button titleShareBtn;
	/**
	 * The small-screen and full-screen control sets; the top bars are the base's topLayout and
	 * topBar.
	 */
	protected View normalBottomBar, fullVolumeBtn, fullLockBtn, fullQualityBtn, fullMoreBtn, loadingView, startBtnSmall;

	/**
	 * 1 while an image ad counts down before the video, 2 while a video ad plays (skip shows at 0).
	 */
	protected int adStage = 0;

	/**
	 * Where this player sits in a list, passed back to the PlayerCallback.
	 */
	public int videoIndex = 0, videoPosition = 0;

	public WemeVideoPlayer(Context context) {
		super(context);
	}

	public WemeVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * super.initView runs first because backgroundImage, barrageSendView and bottomProgressBar are
	 * used below but not assigned here. This class is the single click listener for every button,
	 * and onClick tells them apart by view id. The method ends in the small-screen normal state.
	 */
	@Override
	protected final void initView(Context context) {
		super.initView(context);

		playBtn = (ImageView) findViewById(R.id.video_play_play_btn);
		stopBtn = (ImageView) findViewById(R.id.video_play_stop_btn);
		replayBtn = findViewById(R.id.video_play_replay_btn); // 小屏
		shareBtn = findViewById(R.id.video_play_share_btn);// 小屏

		completedNextLayout = findViewById(R.id.video_play_completed_next_layout); // 点击后播放那一个
		gameDetailBtn = findViewById(R.id.video_play_game_detail_btn); // 游戏详情按钮
		gameDetailLayout = findViewById(R.id.video_play_game_detail_layout);

		completedLayout = (ViewGroup) findViewById(R.id.video_play_completed_layout);// 小屏
		backBtn = (ImageView) findViewById(R.id.video_play_top_back_btn);
		topShareBtn = (ImageView) findViewById(R.id.video_play_top_share_btn);
		titleText = (TextView) findViewById(R.id.video_play_title_textV);
		titleLayout = (RelativeLayout) findViewById(R.id.video_play_title_textV_relat);
		fullBackBtn = (ImageView) findViewById(R.id.video_play_full_back);
		titleShareBtn = (Button) findViewById(R.id.video_play_title_share_btn);
		normalBottomBar = findViewById(R.id.video_play_normal_bottom_bar);
		fullVolumeBtn = findViewById(R.id.video_play_full_volume_btn);
		fullLockBtn = findViewById(R.id.video_play_full_lock_btn);
		fullQualityBtn = findViewById(R.id.video_play_full_quality_btn);
		fullMoreBtn = findViewById(R.id.video_play_full_more_btn);
		loadingView = findViewById(R.id.video_play_loading_view);
		startBtnSmall = findViewById(R.id.video_play_start_small_btn);

		fullScreenCompletedLayout = (ViewGroup) findViewById(R.id.video_play_fullScreen_completed_layout);// 全屏
		fullScreenExitImg = findViewById(R.id.video_play_fullScreen_exit_img);

		/**
		 * 分享界面相关
		 */
		shareView = (FullVideoSharelView) findViewById(R.id.fullvideo_share_view);
		shareViewLayout = (RelativeLayout) findViewById(R.id.fullvideo_share_view_relat);

		/* ad view init */
		adLayout = findViewById(R.id.video_ad_layout);
		adBackBtn = findViewById(R.id.video_ad_back_btn);
		adTimeText = (TextView) findViewById(R.id.video_ad_time_textV);
		adSkipBtn = findViewById(R.id.video_ad_skip_btn);
		adScanBtn = findViewById(R.id.video_ad_scan_btn);
		adMuteBtn = findViewById(R.id.video_ad_mute_btn);
		adFullscreenBtn = findViewById(R.id.video_ad_fullscreen_btn);

		playBtn.setOnClickListener(this);
		stopBtn.setOnClickListener(this);
		replayBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		gameDetailBtn.setOnClickListener(this);
		fullScreenExitImg.setOnClickListener(this);
		backgroundImage.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		topShareBtn.setOnClickListener(this);
		fullBackBtn.setOnClickListener(this);
		titleShareBtn.setOnClickListener(this);
		shareViewLayout.setOnClickListener(this);
		/* ad view listener */
		adLayout.setOnClickListener(this);
		adMuteBtn.setOnClickListener(this);
		adBackBtn.setOnClickListener(this);
		adSkipBtn.setOnClickListener(this);
		adFullscreenBtn.setOnClickListener(this);
		// Barrage input events reach this player through a PlayerCallbacks wrapper.
		barrageSendView.setBarrageListener(new PlayerCallbacks(this));

		bottomProgressBar.setVisibility(View.VISIBLE);
		// Screen mode 0 before state 0 makes showNormal2 choose the small-screen bars rather than
		// the full-screen ones.
		screenMode = 0;
		setStateAndUi(0);
	}

	/**
	 * Resets the per-video ad state before super.setData2 loads the new data, so no flag from the
	 * previous video survives. The fullscreen icon and bars are then matched to the current screen
	 * mode, and the title text is filled in.
	 */
	@Override
	public final void setData2(String url, int videoIndex, AdBannerItem adItem, Object... extra) {
		logDebug("setData");
		adCurrentState = 0;
		prepared = false;
		adStage = 0;
		super.setData2(url, videoIndex, adItem, extra);
		logDebug("initViews");
		// In full screen the button shows the exit icon and the thin bottom progress bar is
		// hidden; every other mode shows the enter icon.
		if (screenMode == 2) {
			fullScreenBtn.setBackgroundResource(R.drawable.exit_full_screen);
			bottomProgressBar.setVisibility(View.GONE);
		} else {
			fullScreenBtn.setBackgroundResource(R.drawable.enter_full_screen);
		}

		// Mode 4 hides the controls and progress bar entirely; the background-click handler treats
		// this mode as a tap-to-open preview.
		if (screenMode == 4) {
			bottomProgressBar.setVisibility(View.GONE);
			controlLayout.setVisibility(View.GONE);
			stopBtn.setVisibility(View.GONE);
		}

		if (videoItem != null) {
			// Type 1 videos prefer the display title and otherwise fall back to the game name
			// looked up by game id. Other types use the plain title, and the old text stays when
			// the chosen field is empty.
			if (videoItem.getVideoType() == 1) {
				if (!TextUtils.isEmpty(videoItem.getDisplayTitle())) {
					titleText.setText(videoItem.getDisplayTitle());
				} else if (!TextUtils.isEmpty(videoItem.getGameId())) {
					GameInfo gameInfo = GameRepository.getGameInfo(context, videoItem.getGameId());
					if (gameInfo != null) {
						titleText.setText(gameInfo.getName());
					}
				}

			} else {
				if (!TextUtils.isEmpty(videoItem.getTitle())) {
					titleText.setText(videoItem.getTitle());
				}

			}
		}

		// adSavedStatus comes from the base class and decides the countdown label. For example, 0
		// shows "X" so skip is live at once, while 3 shows "03".
		adCurrentState = adSavedStatus;
		if (adCurrentState == 0) {
			adTimeText.setText("X");
		} else {
			adTimeText.setText("0" + adCurrentState);
		}
	}

	/**
	 * super.setStateAndUi stores the state first, so the switch reads this.state. Each case sets
	 * every view it touches explicitly instead of relying on the previous state's layout. The
	 * callback at the end receives the state argument together with this player's list index and
	 * position.
	 */
	@Override
	public final void setStateAndUi(int state) {
		super.setStateAndUi(state);
		logDebug("setStateAndUi state: " + state);
		switch (this.state) {
		case 0:
			showNormal2();
			break;
		case 1:
			// Preparing shows the cover and spinner and pauses the barrage. It also loads the
			// background image so the cover appears while the source buffers.
			logDebug("showPrepareing()");
			adLayout.setVisibility(View.GONE);
			controlLayout.setVisibility(View.INVISIBLE);
			stopBtn.setVisibility(View.GONE);
			playBtn.setVisibility(View.GONE);
			completedLayout.setVisibility(View.GONE);
			fullScreenCompletedLayout.setVisibility(View.GONE);
			titleText.setVisibility(View.GONE);
			titleLayout.setVisibility(View.GONE);
			backBtn.setVisibility(View.GONE);
			topShareBtn.setVisibility(View.GONE);
			backgroundImage.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			showLoading(true, isPlayingAd);
			pauseBarrage();
			loadBackgroundImage();
			// In small mode the system title bar is shown only when the activity reported a
			// non-zero status bar height.
			if (screenMode == 0 && BaseActivity.statusBarHeight > 0)
				setSystemTitleVisible(true);
			showControlLayout();
			break;
		case 2:
			logDebug("showPlaying()");
			adLayout.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			backgroundImage.setVisibility(View.GONE);
			// The next button appears only when a playlist exists; the paused and completed cases
			// use the same rule.
			nextBtn.setVisibility(hasPlaylist ? View.VISIBLE : View.GONE);
			playBtn.setVisibility(View.GONE);
			completedLayout.setVisibility(View.GONE);
			fullScreenCompletedLayout.setVisibility(View.GONE);
			titleText.setVisibility(View.GONE);
			titleLayout.setVisibility(View.GONE);

			// The top back and share buttons appear only outside full screen when showStatusBar is
			// set. In the paused state the check is stricter and needs mode 0.
			if (screenMode != 2 && showStatusBar) {
				backBtn.setVisibility(View.VISIBLE);/** 顶上后退按钮显示 */
				topShareBtn.setVisibility(View.VISIBLE);/** 顶上分享按钮显示 */
			} else {
				backBtn.setVisibility(View.GONE);/** 顶上后退按钮消失 */
				topShareBtn.setVisibility(View.GONE);/** 顶上分享按钮消失 */
			}

			if (screenMode == 4) {
				controlLayout.setVisibility(View.GONE);
				stopBtn.setVisibility(View.GONE);
			} else {
				controlLayout.setVisibility(View.VISIBLE);
				stopBtn.setVisibility(View.VISIBLE);
				if (screenMode == 0 && BaseActivity.statusBarHeight > 0)
					setSystemTitleVisible(true);
			}

			// Full screen swaps the small top layout and bottom bar for the full top bar and its
			// volume, lock, quality and more buttons. Barrage follows MediaConfig.enabled only
			// here.
			if (screenMode == 2) {
				topLayout.setVisibility(View.GONE);
				normalBottomBar.setVisibility(View.GONE);
				topBar.setVisibility(View.VISIBLE);
				fullVolumeBtn.setVisibility(View.VISIBLE);
				fullLockBtn.setVisibility(View.VISIBLE);
				fullQualityBtn.setVisibility(View.VISIBLE);
				fullMoreBtn.setVisibility(View.VISIBLE);
				if (MediaConfig.enabled)
					setBarrageEnabled(true);
				else
					setBarrageEnabled(false);

			} else {
				topLayout.setVisibility(View.VISIBLE);
				normalBottomBar.setVisibility(View.VISIBLE);
				topBar.setVisibility(View.GONE);
				fullVolumeBtn.setVisibility(View.GONE);
				fullLockBtn.setVisibility(View.GONE);
				fullQualityBtn.setVisibility(View.GONE);
				fullMoreBtn.setVisibility(View.GONE);
			}

			loadingLayout.setVisibility(View.GONE);
			// Switches the small start and stop icons to their stop images because the state is
			// now 2.
			initSurfaceSize2();
			updateLockScreenButton();
			break;
		case 4:
			logDebug("showPause()");
			if (screenMode == 4) {
				controlLayout.setVisibility(View.GONE);
				stopBtn.setVisibility(View.GONE);
			} else {
				controlLayout.setVisibility(View.VISIBLE);
				stopBtn.setVisibility(View.VISIBLE);
				if (screenMode == 0 && BaseActivity.statusBarHeight > 0)
					setSystemTitleVisible(true);
			}

			// The title is shown only when paused in full screen.
			if (screenMode == 2) {
				titleText.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.VISIBLE);
			} else {
				titleText.setVisibility(View.GONE);
				titleLayout.setVisibility(View.GONE);
			}

			if (screenMode == 0 && showStatusBar) {
				backBtn.setVisibility(View.VISIBLE);
				topShareBtn.setVisibility(View.VISIBLE);
			} else {
				backBtn.setVisibility(View.GONE);
				topShareBtn.setVisibility(View.GONE);
			}

			if (screenMode == 2) {
				topLayout.setVisibility(View.GONE);
				normalBottomBar.setVisibility(View.GONE);
				topBar.setVisibility(View.VISIBLE);
				fullVolumeBtn.setVisibility(View.VISIBLE);
				fullLockBtn.setVisibility(View.VISIBLE);
				fullQualityBtn.setVisibility(View.VISIBLE);
				fullMoreBtn.setVisibility(View.VISIBLE);
			} else {
				topLayout.setVisibility(View.VISIBLE);
				normalBottomBar.setVisibility(View.VISIBLE);
				topBar.setVisibility(View.GONE);
				fullVolumeBtn.setVisibility(View.GONE);
				fullLockBtn.setVisibility(View.GONE);
				fullQualityBtn.setVisibility(View.GONE);
				fullMoreBtn.setVisibility(View.GONE);
			}

			adLayout.setVisibility(View.GONE);
			playBtn.setVisibility(View.GONE);
			nextBtn.setVisibility(hasPlaylist ? View.VISIBLE : View.GONE);
			completedLayout.setVisibility(View.GONE);
			fullScreenCompletedLayout.setVisibility(View.GONE);
			backgroundImage.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			initSurfaceSize2();
			showControlLayout();
			break;
		case 5:
			logDebug("showCompleted()");
			controlLayout.setVisibility(View.GONE);
			adLayout.setVisibility(View.GONE);
			playBtn.setVisibility(View.GONE);
			stopBtn.setVisibility(View.GONE);

			// Full screen shows both completion layouts; small screen shows only the small one.
			// The next-video row follows hasPlaylist in both.
			if (screenMode == 2) {
				completedLayout.setVisibility(View.VISIBLE);
				fullScreenCompletedLayout.setVisibility(View.VISIBLE);
				titleText.setVisibility(View.GONE);
				titleLayout.setVisibility(View.GONE);
				// 判读是否有下一首
				if (hasPlaylist) {
					completedNextLayout.setVisibility(View.VISIBLE);

				} else {
					completedNextLayout.setVisibility(View.GONE);
				}
			} else {
				completedLayout.setVisibility(View.VISIBLE);
				fullScreenCompletedLayout.setVisibility(View.GONE);
				titleText.setVisibility(View.GONE);
				titleLayout.setVisibility(View.GONE);
				// 判读是否有下一首
				if (hasPlaylist) {
					completedNextLayout.setVisibility(View.VISIBLE);
					gameDetailLayout.setVisibility(View.GONE);
				} else {
					completedNextLayout.setVisibility(View.GONE);
					gameDetailLayout.setVisibility(View.GONE);
				}
			}

			if (screenMode == 2) {
				topLayout.setVisibility(View.GONE);
				normalBottomBar.setVisibility(View.GONE);
				topBar.setVisibility(View.VISIBLE);
				fullVolumeBtn.setVisibility(View.VISIBLE);
				fullLockBtn.setVisibility(View.VISIBLE);
				fullQualityBtn.setVisibility(View.VISIBLE);
				fullMoreBtn.setVisibility(View.VISIBLE);
			} else {
				topLayout.setVisibility(View.VISIBLE);
				normalBottomBar.setVisibility(View.VISIBLE);
				topBar.setVisibility(View.GONE);
				fullVolumeBtn.setVisibility(View.GONE);
				fullLockBtn.setVisibility(View.GONE);
				fullQualityBtn.setVisibility(View.GONE);
				fullMoreBtn.setVisibility(View.GONE);
				if (screenMode == 0 && BaseActivity.statusBarHeight > 0)
					setSystemTitleVisible(true);
			}

			// When barrage is enabled and the mode is not 4, the barrage stops and a
			// CompletionTask runs 500 ms after completion.
			if (MediaConfig.enabled && danmakuView != null && screenMode != 4) {
				danmakuView.stop();

				// 播放完成后延迟500ms执行
				DelayScheduler.schedule(System.currentTimeMillis(), 500, new CompletionTask(this));
			}

			backBtn.setVisibility(View.GONE);
			topShareBtn.setVisibility(View.GONE);
			backgroundImage.setVisibility(View.VISIBLE);
			bottomProgressBar.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			break;
		// Error is logged as a warning and then uses the normal idle layout with the play button.
		// The barrage stays paused.
		case 6:
			if (screenMode == 2) {
				AppLog2.warn("WemeVideoPlayer fullScreen " + "showError()");
			} else {
				AppLog2.warn("WemeVideoPlayer " + "showError()");
			}
			showNormal2();
			pauseBarrage();
			break;
		// State 7 hides every overlay except the background image.
		case 7:
			updateLayoutSizes();
			break;
		case 8:
			// 图片广告
			adStage = 1;
			updateLayoutSizes();
			adLayout.setVisibility(View.VISIBLE);
			adMuteBtn.setVisibility(View.GONE);
			backgroundImage.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			// Link type 1 hides the scan button; any other type shows it.
			adScanBtn.setVisibility(adItem.getLinkType() == 1 ? View.GONE : View.VISIBLE);
			adFullscreenBtn.setVisibility(screenMode != 2 ? View.VISIBLE : View.GONE);
			if (BaseActivity.statusBarHeight == 0)
				setSystemTitleVisible(false);
			// The ad image replaces the cover in backgroundImage. getCurrentPositionSafe then
			// starts the countdown, or ends the ad at once if no count is pending.
			ImageLoader.getInstance().displayImage(adItem.getImageUrl(), backgroundImage, displayOptions);
			getCurrentPositionSafe();
			break;
		case 9:
			// 视频广告
			adStage = 2;
			adLayout.setVisibility(View.VISIBLE);
			adMuteBtn.setVisibility(View.VISIBLE);
			backgroundImage.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			adScanBtn.setVisibility(adItem.getLinkType() == 1 ? View.GONE : View.VISIBLE);
			adFullscreenBtn.setVisibility(screenMode == 2 ? View.GONE : View.VISIBLE);
			if (BaseActivity.statusBarHeight == 0)
				setSystemTitleVisible(false);

			getCurrentPositionSafe();
			// The mute icon reflects the ad player's current mute flag, so it stays correct when
			// the stage is re-entered.
			boolean isEnable = AdMediaPlayer.getInstance().isMuted();
			adMuteBtn.setBackgroundResource(isEnable ? R.drawable.video_ad_volume_off : R.drawable.video_ad_volume_on);
			loadingView.setVisibility(View.VISIBLE);
			// Overrides the earlier VISIBLE for backgroundImage in this case, so the ad video
			// surface is not covered.
			backgroundImage.setVisibility(View.GONE);
			completedLayout.setVisibility(View.GONE);
			fullScreenCompletedLayout.setVisibility(View.GONE);
			controlLayout.setVisibility(View.GONE);
			stopBtn.setVisibility(View.GONE);
			titleText.setVisibility(View.GONE);
			titleLayout.setVisibility(View.GONE);
			backBtn.setVisibility(View.GONE);
			topShareBtn.setVisibility(View.GONE);
			break;
		}
		if (playerCallback != null)
			playerCallback.onStateChanged(this.videoIndex, state, this.videoPosition);
	}

	/**
	 * super.onClick handles the base controls first, then the ids below add this player's actions.
	 * Ids with no case are ignored here.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.video_play_replay_btn:
			// Restarts the main video, tells the callback, and rewinds the barrage to 0 when it is
			// enabled.
			restartPlay();
			if (playerCallback != null)
				playerCallback.onReplay();
			if (danmakuView != null && MediaConfig.enabled) {
				danmakuView.start();
				danmakuView.seekTo(0L);
			}
			break;
		case R.id.video_play_game_detail_btn:
			// Leaves full screen before the callback opens game details.
			if (screenMode == 2) {
				backPressed2(false);
			}

			if (playerCallback != null)
				playerCallback.onGameDetail(videoItem);
			break;
		case R.id.video_play_share_btn:
		case R.id.video_play_top_share_btn:
			// In full screen the player first leaves full screen, then clicks the share button of
			// whichever player VideoPlaybackController now reports as current. It returns so the
			// share runs only once.
			if (screenMode == 2) {
				backPressed2(false);
				if (VideoPlaybackController.getCurrentPlayer() != null) {
					((WemeVideoPlayer) VideoPlaybackController.getCurrentPlayer()).shareBtn.performClick();
				}
				return;
			}

			hideControlLayoutWithAnim2();

			// Nothing is shared when no video item is set or its game id finds no GameInfo, even
			// for non-game videos. Type 1 shares the game page; other types share the video link,
			// cover and title.
			if (videoItem != null) {

				GameInfo gameInfo = GameRepository.getGameInfo(context, videoItem.getGameId());

				if (gameInfo != null) {

					if (videoItem.getVideoType() == 1) {
						ShareManager.getInstance().share((Activity) context,
								"http://games.example/web.app/fairground/info/index.php?gameid=" + gameInfo.getGameId(),
								gameInfo.getIconUrl(), gameInfo.getName(), gameInfo.getDescription(),
								gameInfo.getGameId(), AppConfig.shareSource);
					} else {
						ShareManager.getInstance().share((Activity) context,
								AppConfig.FAIRGROUND_VIDEO_URL + videoItem.getVideoId(), videoItem.getCoverUrl(),
								videoItem.getTitle(), "", videoItem.getVideoId(), AppConfig.shareSource + "");
					}
				}
			}
			break;
		// Mode 4 completes playback and opens the chat for this video id. Otherwise a tap on the
		// cover acts as the play button: in small screen when normal or in error, and in full
		// screen only on error.
		case R.id.video_play_backgroud:
			if (screenMode == 4) {
				onCompletion2();
				ChatLauncher.launch(context, videoItem.getVideoId(), 0);
			} else if (screenMode != 2 && (state == 0 || state == 6)) {
				onClick(playBtn);
			} else if (screenMode == 2 && state == 6) {
				onClick(playBtn);
			}
			break;
		case R.id.video_play_full_back:
			toggleFullScreen();
			break;
		case R.id.video_play_title_share_btn:
			shareViewLayout.setVisibility(View.VISIBLE);
			if (shareView != null) {
				// The share data is carried in OAuthProfile fields: userId holds the link,
				// avatarUrl the image, accessToken the name or title, nickname the description,
				// and signature the game or video id. The share view is filled only when GameInfo
				// is found.
				GameInfo gameInfo = GameRepository.getGameInfo(context, videoItem.getGameId());
				String shareSource = AppConfig.shareSource;
				if (gameInfo != null) {
					OAuthProfile profile = new OAuthProfile();
					if (videoItem.getVideoType() == 1) {
						profile.setUserId("http://games.example/web.app/fairground/info/index.php?gameid="
								+ gameInfo.getGameId());
						profile.setAvatarUrl(gameInfo.getIconUrl());
						profile.setAccessToken(gameInfo.getName());
						profile.setNickname(gameInfo.getDescription());
						profile.setSignature(gameInfo.getGameId());
					} else {
						profile.setUserId(AppConfig.FAIRGROUND_VIDEO_URL + videoItem.getVideoId());
						profile.setAvatarUrl(videoItem.getCoverUrl());
						profile.setAccessToken(videoItem.getTitle());
						profile.setNickname("");
						profile.setSignature(videoItem.getVideoId());
						shareSource = AppConfig.shareSource + "";
					}

					shareView.setShareInfo((Activity) context, profile);
				}
			}
			hideControlLayout2();
			break;
		case R.id.video_play_fullScreen_exit_img:
			// Delegates to the base fullscreen toggle, as the ad fullscreen button does.
			super.onClick(fullScreenBtn);
			break;
		case R.id.fullvideo_share_view_relat:
			shareViewLayout.setVisibility(View.GONE);
			break;
		case R.id.video_ad_layout:
			// A tap on the ad leaves full screen and resets lastFullScreenTime to 0. The ad item
			// is then passed to AppNavigator to open its target.
			if (screenMode == 2) {
				backPressed2(false);
			}
			lastFullScreenTime = 0;
			AppNavigator.handleHomeAction(context, adItem);
			break;
		case R.id.video_ad_back_btn:
			if (playerCallback != null)
				playerCallback.onAdBack(videoIndex, videoPosition);
			break;
		case R.id.video_ad_skip_btn:
			// Skip works only during a video ad whose countdown has reached "X". It records the ad
			// position, hides and releases the ad player, then shows playing (if prepared) or
			// preparing.
			if (adStage == 2 && adTimeText.getText().equals("X")) {
				adPosition = getAdCurrentPosition();
				releaseBarrage();
				setPlayAd(false, 372);
				AdMediaPlayer.getInstance().textureView.setVisibility(View.GONE);

				if (prepared)
					setStateAndUi(2);
				else
					setStateAndUi(1);

				AdMediaPlayer.getInstance().mediaPlayer.release();

				try {
					// When the main player is already prepared, onPrepared is called again so the
					// main video starts now that the ad is gone. An IllegalStateException from the
					// released or unready player is caught and printed, and it also skips saving
					// the play record.
					if (prepared)
						VideoMediaPlayer.getInstance().onPrepared(VideoMediaPlayer.getInstance().mediaPlayer);

					PlayRecordStore.save(context, videoItem, playPosition, false);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.video_ad_mute_btn:
			// Unmuting restores the ad volume to the system music ratio. For example, 7 of 15
			// gives about 0.467 per channel, and a max of 0 gives 0. Muting sets both channels to
			// 0.
			boolean isEnable = AdMediaPlayer.getInstance().isMuted();
			if (isEnable) {
				adMuteBtn.setBackgroundResource(R.drawable.video_ad_volume_on);
				int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				float volume = 0;
				if (maxVolume > 0) {
					volume = currentVolume * 1.0f / maxVolume;
				}
				logDebug("volume: " + volume);
				AdMediaPlayer.getInstance().setMuted(false);
				AdMediaPlayer.getInstance().mediaPlayer.setVolume(volume, volume);
			} else {
				adMuteBtn.setBackgroundResource(R.drawable.video_ad_volume_off);
				AdMediaPlayer.getInstance().setMuted(true);
				AdMediaPlayer.getInstance().mediaPlayer.setVolume(0, 0);
			}
			break;
		case R.id.video_ad_fullscreen_btn:
			super.onClick(fullScreenBtn);
			break;
		default:
			break;
		}
	}

	@Override
	protected final void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
		super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
	}

	/**
	 * Normal idle layout: the play button and cover are visible, and controls, ad, completion and
	 * loading views are hidden. The bar set is chosen by screen mode, and the cover image is
	 * reloaded.
	 */
	private void showNormal2() {
		logDebug("showNormal()");
		adLayout.setVisibility(View.GONE);
		controlLayout.setVisibility(View.INVISIBLE);
		stopBtn.setVisibility(View.GONE);
		playBtn.setVisibility(View.VISIBLE);
		completedLayout.setVisibility(View.GONE);// 小屏完成
		fullScreenCompletedLayout.setVisibility(View.GONE);
		titleText.setVisibility(View.GONE);
		titleLayout.setVisibility(View.GONE);
		backBtn.setVisibility(View.GONE);
		topShareBtn.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		bottomProgressBar.setVisibility(View.GONE);

		adLayout.setVisibility(View.GONE);
		backgroundImage.setVisibility(View.VISIBLE);

		if (screenMode == 2) {
			topLayout.setVisibility(View.GONE);
			normalBottomBar.setVisibility(View.GONE);
			topBar.setVisibility(View.VISIBLE);
			fullVolumeBtn.setVisibility(View.VISIBLE);
			fullLockBtn.setVisibility(View.VISIBLE);
			fullQualityBtn.setVisibility(View.VISIBLE);
			fullMoreBtn.setVisibility(View.VISIBLE);
		} else {
			topLayout.setVisibility(View.VISIBLE);
			normalBottomBar.setVisibility(View.VISIBLE);
			topBar.setVisibility(View.GONE);
			fullVolumeBtn.setVisibility(View.GONE);
			fullLockBtn.setVisibility(View.GONE);
			fullQualityBtn.setVisibility(View.GONE);
			fullMoreBtn.setVisibility(View.GONE);
			if (screenMode == 0 && BaseActivity.statusBarHeight > 0)
				setSystemTitleVisible(true);
		}
		loadBackgroundImage();
		initSurfaceSize2();
	}

	/**
	 * Hides all overlays and the progress bar and leaves only the background image. Both state 7
	 * and the image ad stage start from this.
	 */
	private void updateLayoutSizes() {
		adLayout.setVisibility(View.GONE);
		controlLayout.setVisibility(View.INVISIBLE);
		stopBtn.setVisibility(View.GONE);
		playBtn.setVisibility(View.GONE);
		completedLayout.setVisibility(View.GONE);
		fullScreenCompletedLayout.setVisibility(View.GONE);
		titleText.setVisibility(View.GONE);
		titleLayout.setVisibility(View.GONE);
		backBtn.setVisibility(View.GONE);
		topShareBtn.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		bottomProgressBar.setVisibility(View.GONE);

		backgroundImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Despite its name, this only sets icons. State 2 shows stop images so a tap pauses; every
	 * other state shows play images.
	 */
	private void initSurfaceSize2() {
		logDebug("updateStartImage()");
		if (state == 2) {
			startBtnSmall.setBackgroundResource(R.drawable.video_stop_small);
			stopBtn.setImageResource(R.drawable.video_stop_icon);
		} else {
			startBtnSmall.setBackgroundResource(R.drawable.video_play_small);
			stopBtn.setImageResource(R.drawable.video_play_icon);
		}
	}

	/**
	 * After the base completion, the controls are hidden and the shared prepared flag is cleared.
	 * Any running ad countdown is cancelled, so the next video starts clean.
	 */
	@Override
	public final void onCompletion2() {
		super.onCompletion2();
		logDebug("onCompletion");
		hideControlLayout2();
		prepared = false;
		cancelProgressTimer2();
	}

	/*
	 * Logging Messages
	 */
	private void logDebug(String msg) {
		// Full-screen messages get an extra "fullScreen" tag.
		if (screenMode == 2) {
			AppLog2.info("WemeVideoPlayer fullScreen " + msg);
		} else {
			AppLog2.info("WemeVideoPlayer " + msg);
		}
	}

	/**
	 * Only installs the callback that receives state changes, replays and ad-back events.
	 */
	public final void setVideoData(PlayerCallback callback) {
		this.setPlayerCallback(callback);
	}

	/**
	 * Starts playback by replaying, which also restarts the barrage when enabled.
	 */
	public final void prepareVideo2() {
		replayBtn.performClick();
	}

	/**
	 * Shows the message as a white barrage with type 1, size 2 and type2 1. It goes through the
	 * same network check and server submission as user barrage.
	 */
	public final void showToast(String msg) {
		sendBarrage(msg, 1, 2, "#FFFFFF", 1);
	}

	public final void sendBarrage(String text, int type, int size, String color, int type2) {

		// With no network nothing is shown or sent.
		if (!RequestUtils.checkNetwork(context)) {
			return;
		}

		// Barrage appears 1200 ms ahead. When paused, the time counts from the play position;
		// otherwise it counts from the barrage view's clock. danmakuView must be non-null.
		long delay = 1200;
		long position = playPosition;
		long showTime = state == 4 ? position + delay : danmakuView.getCurrentTime() + delay;

		// 刚开始发送的弹幕情况，显示时间为状态为0
		if (position == 0) {
			showTime = delay;
			position = delay;
		}

		BarrageItem danmu = MediaConfig.createDanmaku(context, danmakuContext, text, type, size, color, showTime);
		if (null != danmu) {
			// The on-screen item uses showTime; a second item built with position is the one kept
			// in the local list and sent to the server.
			danmakuView.addDanmaku(danmu);

			int textColor = MediaConfig.getTextColor(type);
			danmu = MediaConfig.createDanmaku(context, danmakuContext, text, type, size, color, position);
			// The local list gets the item only when it exists. The server submit below also runs
			// only when a video item is set.
			if (videoItem != null && videoItem.getBarrageList() != null) {
				videoItem.getBarrageList().add(danmu);
			}

			if (videoItem != null)
				GameApi.submitVideoComment(context, videoItem.getGameId(), videoItem.getVideoId(),
						videoItem.getSourceId(), position, text, textColor, size, type2, new PlayerDataCallback(this));
		}
	}

	/*******************************************************
	 * ad logic
	 * 
	 ******************************************************/
	private void getCurrentPositionSafe() {
		// Returns early while a countdown is already running, so calls from state 8 or 9 do not
		// stack timers.
		if (adCountDownTimer != null) {
			AppLog2.info("startAdCountDownTimer adCountDownTimer != null returned");
			return;
		}

		// A count of 0 ends the ad phase at once through startProgressTimer2. Otherwise the
		// progress timer is cancelled, ad mode is set, and PlayerCountdownTimer runs every 1000 ms
		// after a 1000 ms delay.
		if (adCurrentState == 0)
			startProgressTimer2();
		else {
			cancelProgressTimer2();
			setPlayAd(true, 906);
			adCountDownTimer = new Timer();
			adCountDownTimer.schedule(new PlayerCountdownTimer(this), 1000, 1000);
		}
	}

	/**
	 * Called when the countdown ends. An image ad (stage 1) hides the ad, leaves ad mode, saves
	 * the play record, and shows playing (re-running onPrepared) or preparing. A video ad (stage
	 * 2) only sets "X" to enable skip.
	 */
	final void startProgressTimer2() {
		logDebug("mediaPlayerIsPreparedAndWaitingAd true");
		cancelProgressTimer2();
		if (adStage == 1) {
			adLayout.setVisibility(View.GONE);
			setPlayAd(false, 938);
			PlayRecordStore.save(context, videoItem, playPosition, false);

			try {
				if (prepared) {
					setStateAndUi(2);
					VideoMediaPlayer.getInstance().onPrepared(VideoMediaPlayer.getInstance().mediaPlayer);
				} else {
					setStateAndUi(1);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		} else if (adStage == 2) {
			adTimeText.setText("X");
		}
	}

	/**
	 * Static because the timer is shared. Nulling it after cancel lets getCurrentPositionSafe
	 * start a new countdown.
	 */
	static void cancelProgressTimer2() {
		if (adCountDownTimer != null) {
			adCountDownTimer.cancel();
			adCountDownTimer = null;
		}
	}

}
