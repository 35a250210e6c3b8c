/*
 * Plays a web video page in a VideoEnabledWebView and sizes the player for the screen orientation.
 * onCreate wires up the fullscreen chrome client, the page client and the back button, then loads
 * the URL from the intent. VideoWebViewClient writes each navigated URL and its id into
 * skipVideoUrl and skipVideoId. Other code compares those with videoUrl and videoId to tell
 * whether the page has moved on. If it has, the player uses the full-size layout and back skips
 * custom-view and history handling.
 */
package com.oblalio.message.reply.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalio.comm.BaseActivity;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.manager.ImageUtils;

/**
 * 视屏播放
 * 
 */

@SuppressLint( { "NewApi", "InflateParams" })
public class VideoGameActivity extends BaseActivity implements View.OnClickListener {

	private WebViewClient webViewClient;
	private FullscreenChromeClient chromeClient;
	VideoEnabledWebView webView;
	// VideoWebViewClient reads this after a page finishes to decide whether to swap out the
	// loading view.
	boolean showLoading;
	private View nonVideoView;
	RelativeLayout.LayoutParams fullScreenParams;
	LinearLayout loadingView;
	String videoUrl;
	String skipVideoUrl;
	String videoId;
	String skipVideoId;

	private Long lastExitTime;
	// Preference key under which onDestroy stores the exit time in milliseconds, as a string.
	private String timeKey = "VideoGameActivity";
	private ViewGroup videoContainer;

	private ImageButton backButton;
	private TextView titleView;
	private String comeFrom;

	private double portraitWidth;
	private double portraitHeight;
	private double landscapeWidth;
	private double landscapeHeight;
	private RelativeLayout.LayoutParams landscapeParams;
	private RelativeLayout.LayoutParams portraitParams;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_game_activity);
		context = this;

		loadingView = (LinearLayout) findViewById(R.id.game_video_loading_view);
		backButton = (ImageButton) findViewById(R.id.title_back_iv);
		titleView = (TextView) findViewById(R.id.title_title_tv);

		// webview的初始化
		webView = (VideoEnabledWebView) findViewById(R.id.webView);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		// 距上次退出超过5秒时先显示loading画面
		lastExitTime = TextUtils.isEmpty(PrefUtil.getString(context, timeKey)) ? 0L : Long.parseLong(PrefUtil
				.getString(context, timeKey));
		// Example: an exit stored 3000 ms ago gives 3000, which is not above 5000, so the page
		// shows at once. With nothing stored the time is 0, so the loading view is shown.
		if (System.currentTimeMillis() - lastExitTime > 5000) {
			showLoading = true;
			loadingView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		} else {
			showLoading = false;
			loadingView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}

		nonVideoView = findViewById(R.id.nonVideoLayout);
		videoContainer = (ViewGroup) findViewById(R.id.videoLayout);

		chromeClient = new VideoChromeClient(this, nonVideoView, videoContainer, webView);
		chromeClient.setFullscreenListener(new FullscreenHandler(this));

		webViewClient = new VideoWebViewClient(this);

		backButton.setOnClickListener(this);

		if (getIntent() != null) {
			comeFrom = getIntent().getStringExtra("ComeFrom");
			videoUrl = getIntent().getStringExtra("video_url");
			// The id is the text after the last slash; a URL ending in /embed/ABC gives ABC. It is
			// later compared with skipVideoId.
			videoId = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
		} else {
			videoUrl = "http://player.youku.com/embed/XODMwNjg4OTMy";
		}

		titleView.setText(context.getResources().getString(R.string.game_video));

		webView.setWebViewClient(webViewClient);
		// Setting the chrome client also enables JavaScript, and the load below registers the
		// video-end bridge, so both are in place before the first page.
		webView.setWebChromeClient(chromeClient);

		webView.loadUrl(videoUrl);

		// 播放器的宽高比例
		portraitWidth = ImageUtils.screenScale;
		// Width to height is 1.64 to 1. A screenScale of 720 gives a 720 by 439 portrait box and a
		// 1180 by 720 landscape box once the int casts truncate.
		portraitHeight = portraitWidth / 1.64;
		landscapeHeight = ImageUtils.screenScale;
		landscapeWidth = landscapeHeight * 1.64;

		// 设置全屏/横屏布局参数
		fullScreenParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		landscapeParams = new RelativeLayout.LayoutParams((int) landscapeWidth, (int) landscapeHeight);
		// The player is centered.
		landscapeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		// 设置竖屏布局参数
		portraitParams = new RelativeLayout.LayoutParams((int) portraitWidth, (int) portraitHeight);
		portraitParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		// An orientation that is neither value keeps the layout parameters from the XML.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			webView.setLayoutParams(portraitParams);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			webView.setLayoutParams(landscapeParams);
		}

	}

	/**
	 * 屏幕方向改变时调用
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Once navigation reaches a different URL with a different id, the player fills the
			// parent in either orientation; otherwise it gets the centered box for the new
			// orientation.
			if (skipVideoUrl != null && videoUrl != null && !skipVideoUrl.equals(videoUrl) && !videoId.equals(skipVideoId))
				webView.setLayoutParams(fullScreenParams);
			else
				webView.setLayoutParams(landscapeParams);

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			if (skipVideoUrl != null && videoUrl != null && !skipVideoUrl.equals(videoUrl) && !videoId.equals(skipVideoId))
				webView.setLayoutParams(fullScreenParams);
			else
				webView.setLayoutParams(portraitParams);
		}
	}

	// 已跳转到其他页面时直接返回
	@Override
	public void onBackPressed() {

		// After the page has moved to another URL, back leaves the activity directly instead of
		// closing a custom view or walking web history.
		if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(skipVideoUrl) && !videoUrl.equals(skipVideoUrl)) {
			super.onBackPressed();
			return;
		}

		// If the chrome client reports that it handled the press, nothing more happens; otherwise
		// web history is tried before leaving.
		if (chromeClient.handleBackPressed())
			return;

		if (webView.canGoBack()) {
			webView.goBack();
		} else
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_iv:
			// videoUrl与skipVideoUrl一样
			if (TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(skipVideoUrl) || videoUrl.equals(skipVideoUrl)) {
				if (chromeClient.isCustomViewShowing()) {
					chromeClient.onHideCustomView();
					return;
				}
				finish();
			} else {
				if (chromeClient.isCustomViewShowing()) {
					chromeClient.onHideCustomView();
					return;
				}
				finish();
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
		// Saved after the web view is destroyed, so the next onCreate can apply its 5 second rule.
		lastExitTime = System.currentTimeMillis();
		PrefUtil.putString(this, timeKey, String.valueOf(lastExitTime));
	}

}
