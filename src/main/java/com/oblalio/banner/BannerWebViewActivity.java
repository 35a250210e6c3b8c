/*
 * Shows a banner's web page in an embedded WebView, with a StatusView covering it while loading or
 * offline. onCreate reads the BannerBean, the caller type and the started-from-home flag from the
 * intent, sets up the views and calls loadUrl. On its first call, loadUrl shows the loading state,
 * and if the network is down it stops early with the no-network state. The static helpers take the
 * activity as a parameter and read or change its fields, so code outside the instance drives the
 * page and the status views through them. The back key and back press walk the web history unless
 * finishOnDestroy is set.
 */
package com.oblalio.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.oblalio.banner.model.BannerBean;
import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.util.CommonUtil;
import com.oblalio.comm.util.HomeLauncher;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.NetUtil;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.NetworkHelper;
import com.oblalio.view.StatusView;

/**
 * @Description: Banner
 * @see {@link Activity}
 */
@SuppressLint({ "NewApi", "InflateParams" })
public class BannerWebViewActivity extends BaseActivity {

	// Address taken from the banner, kept so reloadIfConnected can load the same page again.
	String url = "";

	// True when the intent says the caller was the home activity; then leaving does not launch the
	// home screen.
	private boolean startedFromHome = false;

	// True while the loading view is up; setViewState keeps it in step, and onPageLoaded switches
	// to the page only when it is set.
	boolean loading = false;

	// Stays true until a loadUrl call finds the network available; until then loadUrl repeats its
	// network check, and onKeyDown finishes instead of going back.
	private boolean firstLoad = true;

	// Set by markPendingRefresh; updateTitle then reveals a hidden page once and clears it.
	boolean pendingRefresh = false;

	// Set when reloadIfConnected starts a reload, and cleared by clearRetryPending.
	boolean retryPending = false;

	private ImageButton backButton;
	TextView titleView;
	private FrameLayout optionsLayout;

	WebView webView;

	StatusView statusView;

	private WebViewClient webViewClient;

	private WebSettings webSettings;

	Context appContext;

	private BannerBean banner;

	// Caller type from the intent, 0 if absent; only types 2, 4, 6 and 7 let updateTitle replace
	// the banner title with the page title.
	int fromActivityType = 0;

	String pageTitle = "";

	// Created in onCreate before any page loads; onTitleReceived posts messages 1 and 2 to it.
	Handler handler = null;

	boolean showLoadingState = true;

	// Once set by enableFinishOnDestroy, back presses and the back key no longer walk the web
	// history, and onDestroy tears the WebView down.
	boolean finishOnDestroy = false;

	static void markPendingRefresh(BannerWebViewActivity activity) {
		activity.pendingRefresh = true;
	}

	static void clearRetryPending(BannerWebViewActivity activity) {
		activity.retryPending = false;
	}

	static void hideLoadingState(BannerWebViewActivity activity) {
		activity.showLoadingState = false;
	}

	static void enableFinishOnDestroy(BannerWebViewActivity activity) {
		activity.finishOnDestroy = true;
	}

	// ************************************************************//

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFormat(PixelFormat.RGBA_8888);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gamebanner_activity);

		handler = new BannerHandler(this);

		backButton = (ImageButton) findViewById(R.id.title_back_iv);
		titleView = (TextView) findViewById(R.id.title_title_tv);
		optionsLayout = (FrameLayout) findViewById(R.id.title_options_fl);
		optionsLayout.setVisibility(View.GONE);
		webView = (WebView) this.findViewById(R.id.gamebanner_webview);
		statusView = (StatusView) this.findViewById(R.id.gameBanner_loading_layout);
		// 设置webview支持javascript
		webView.h().setBlockNetworkImage(true);
		AppLog2.debug("getUserAgentString: " + webView.h().getUserAgentString());

		backButton.setOnClickListener(new BannerBackClickListener(this));
		optionsLayout.setOnClickListener(new BannerOptionsClickListener(this));

		webViewClient = new BannerWebViewClient(BannerWebViewActivity.this);

		statusView.setRetryListener(new BannerRetryListener(this));
		statusView.setNetworkListener(new BannerRefreshListener(this));

		/** 获取传递参数 */
		if (getIntent() != null) {
			Intent intent = getIntent();
			// The title is read from this extra on the next lines, only when "bean" is present.
			banner = (BannerBean) intent.getSerializableExtra("bean");
			fromActivityType = intent.getIntExtra("from_activity_type", 0);
			startedFromHome = intent.getBooleanExtra("isStartHomeAtivity", false);

			if (banner != null) {
				titleView.setText(banner.getTitle());
			}
			optionsLayout.setVisibility(View.GONE);
		} else {
			// With no intent, banner stays null, so the settings and load block below is skipped
			// while the activity finishes.
			finish();
		}

		appContext = getApplicationContext();

		// Settings, the load and the clients are set up only when a banner arrived; otherwise the
		// WebView stays empty.
		if (banner != null) {
			webSettings = webView.h();
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);

			url = banner.getUrl();
			loadUrl(url);
			webView.setWebViewClient(webViewClient);
			webView.setWebChromeClient(new BannerChromeClient(this));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the WebView together with the activity; onResume resumes it.
		webView.onPause();

	}

	@Override
	public void onBackPressed() {
		// Goes back in the web history while it can; otherwise it leaves, first launching the home
		// screen if this screen was not started from home and the main activity is not running.
		if (!finishOnDestroy && webView.canGoBack()) {
			webView.goBack();
		} else {
			if (!startedFromHome && !CommonUtil.mainActivityRunning) {
				HomeLauncher.launch(this);
			}
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Only the finish-on-destroy mode tears down the WebView here.
		if (finishOnDestroy) {
			destroyWebView();
		}

		super.onDestroy();
	}

	// Called only from onDestroy, in finish-on-destroy mode.
	final void destroyWebView() {
		webView.f();
		webView.clearHistory();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// Handles back only when the history can go back and finish-on-destroy is off; while
			// the first load has not yet passed its network check, it finishes instead. Returning
			// true consumes the key, so the default back handling does not also run; other keys,
			// or an exception, fall through to super.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && !finishOnDestroy && webView.canGoBack()) {
				if (firstLoad) {
					finish();
				} else {
					webView.goBack();
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onKeyDown(keyCode, event);
	}

	// ************************************************************//

	static void reloadIfConnected(BannerWebViewActivity activity) {
		// Reloads the saved url only when connected and marks a retry as pending; offline, nothing
		// changes.
		if (NetUtil.isConnected(activity.appContext)) {
			activity.loadUrl(activity.url);
			activity.retryPending = true;
		}
	}

	final void loadUrl(String url) {
		try {
			// Only calls made while firstLoad is true show the loading state and check the
			// network. Offline, the call switches to the no-network state and returns without
			// loading, leaving firstLoad true so the next call checks again; later calls load
			// directly.
			if (firstLoad) {
				loading = true;
				setViewState(3);
				// setViewState(3) has just set loading to true, so only the network check decides
				// here.
				if (loading && !NetworkHelper.isNetworkAvailable(appContext)) {
					setViewState(4);
					return;
				}
				firstLoad = false;
			}
			webView.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void showErrorState(BannerWebViewActivity activity) {
		// State 2 shows the same no-network view as state 4.
		activity.setViewState(2);
	}

	/**
	 * 设置视图相应的状态
	 * @param state
	 */
	private void setViewState(int state) {
		// 1 shows the page, 3 the loading view, and 2 and 4 the no-network view; each case sets
		// loading to match, and any other value does nothing.
		switch (state) {
			case 1:
				loading = false;
				webView.setVisibility(View.VISIBLE);
				statusView.setVisibility(View.GONE);
				break;
			case 2:
				loading = false;
				webView.setVisibility(View.INVISIBLE);
				statusView.setVisibility(View.VISIBLE);
				statusView.showNoNetwork();
				break;
			case 3:
				loading = true;
				webView.setVisibility(View.INVISIBLE);
				statusView.setVisibility(View.VISIBLE);
				statusView.showLoading();
				break;
			case 4:
				loading = false;
				webView.setVisibility(View.INVISIBLE);
				statusView.setVisibility(View.VISIBLE);
				statusView.showNoNetwork();
				break;
			default:
				break;
		}
	}

	static void updateTitle(BannerWebViewActivity activity) {
		// Caller types 2, 4, 6 and 7 take the page title; all others keep the banner title set in
		// onCreate.
		if (activity.fromActivityType == 2 || activity.fromActivityType == 6 || activity.fromActivityType == 4
				|| activity.fromActivityType == 7) {
			activity.titleView.setText(activity.pageTitle);
		}
		// Reveals a hidden page only when a refresh is pending and the title differs from this
		// fixed string; pendingRefresh is then cleared, so each mark reveals at most once.
		if (!"\u627e\u4e0d\u5230\u7f51\u9875".equals(activity.pageTitle) && activity.pendingRefresh
				&& activity.webView.getVisibility() != View.VISIBLE) {
			activity.webView.setVisibility(View.VISIBLE);
			activity.statusView.setVisibility(View.GONE);
			activity.pendingRefresh = false;
		}
	}

	static void onPageLoaded(BannerWebViewActivity activity) {
		// Switches to the page only if the loading view is still up, so a load finishing after
		// state 2 or 4 leaves that view in place.
		if (activity.loading) {
			activity.setViewState(1);
			activity.loading = false;
		}
	}

	static void onTitleReceived(BannerWebViewActivity activity, WebView view) {
		// Stores the title, then posts message 1 only while the page is hidden, and message 2
		// every time.
		activity.pageTitle = view.getTitle();
		if (activity.webView.getVisibility() != View.VISIBLE) {
			activity.handler.sendEmptyMessage(1);
		}
		activity.handler.sendEmptyMessage(2);
	}

	// ************************************************************//

}
