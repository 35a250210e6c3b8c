/*
 * Shows a web page described by a GameBannerInfo from the launching Intent, switching between the
 * page and a StatusView with loading, load-failed and no-network states. onCreate must run
 * findView, addListeners, initData and initViews in that order. The views must exist before the
 * title is set, the web client before initViews installs it, and context before goToUrl checks the
 * network. GameWebViewClient and GameWebChromeClient call back into the package-private flags and
 * methods here. Page-ready and title updates reach the UI through ActivityHandler messages.
 */
package com.oblalio.channel.game;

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
import com.oblalio.channel.game.model.GameBannerInfo;
import com.oblalio.comm.AppConfig;
import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.AppNavigator;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.view.StatusView;

/**
 * 游戏横幅网页页面
 */
@SuppressLint({ "NewApi", "InflateParams" })
public class GameBannerActivity extends BaseActivity {
    public static final String SHAPP_START = "http://www.webshop.example/events/mall/gift_list";
    public static final int WEB_LOAD_SUCCESS_WHAT = 1;
    // Values of the from_activity_type extra; changTitle reads them.
    public static final int FROM_HOME_PAGE_CONFIG = 10;// 首页配置的banner
    public static final int FROM_ACTIVITY_TYPE_BANNER_CLICKER = 0;// gamebanner
    public static final int FROM_ACTIVITY_TYPE_NOTIFY = 1;// 通知栏进入
    public static final int FROM_ACTIVITY_TYPE_MALL = 2;// 商城进入
    public static final int FROM_ACTIVITY_TYPE_TOPIC_CLICKER = 3;//话题图片进入
    public static final int FROM_ACTIVITY_TYPE_VIDEO = 4;// 广告视频
    public static final int FROM_ACTIVITY_TYPE_FIRST_APP = 5;//第一次进入应用
    public static final int FROM_ACTIVITY_TYPE_ClICKER = 6;// 首页图标
    public static final int FROM_ACTIVITY_TYPE_USER_AGREEMENT = 7;//注册协议页面
    // Application context, set in initData and used for network checks and preference writes.
    Context context;
    GameBannerInfo bean;
    // The URL the page opened with. Reloads target it, and GameWebViewClient compares finished
    // URLs against it.
    String homeUrl = "";
    WebView webView;
    private TextView mTitle_title_Tv;
    private ImageButton mTitle_back_ImgB;
    private FrameLayout mtitle_options_Fl;
    private TextView mTitleOptionsTv;
    private WebViewClient mViewCallback;
    private StatusView loadingLayout;
    private WebSettings webSetting;
    private long startTime;
    /** 启动首页 */
    private boolean isStartHomeAtivity = false;
    /** 标记第一次加载数据 */
    boolean firstInit = false;

    // Stays true until goToUrl first gets past its network check, meaning no page load has started
    // yet.
    private boolean isFirstStart = true;
    // 加载失败（false 加载成功） 目的： 恢复 webview
    boolean isLoadFail = false;

    // 加载重试的时候是否正在加载（true 正在加载）
    boolean isLoadFailUrlLoading = false;

    private int from_activity_type = FROM_ACTIVITY_TYPE_BANNER_CLICKER;// 默认

    private String titileStr = "";

    /** webview标题 */
    public static final int CHANGE_TITILE = 2;

    private Handler mHandler = null;

    // True until the first onPageFinished, which treats the first page differently.
    boolean isFristLocal = true;

    // Set when the first finished page is not homeUrl. Back navigation inside the page is then
    // off, and onDestroy clears the WebView.
    boolean isFristError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.RGBA_8888);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gamebanner_activity);
        mHandler = new ActivityHandler(this);
        findView();
        addListeners();
        initData();
        initViews();
        startTime = System.currentTimeMillis();
    };

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onBackPressed() {
        // While isFristError is set, back closes the screen even if the page has history.
        if ((!isFristError) && webView.canGoBack()) {
            webView.goBack();
        } else {
            finishActivity();
        }
    }

    public void finishActivity() {
        // Unless the screen was launched with isStartHomeAtivity, the home screen is opened first,
        // but only when CommUtils.enabled is false.
        if (!isStartHomeAtivity) {
            if (!CommUtils.enabled) {
                AppNavigator.openHome(GameBannerActivity.this);
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (isFristError) {
            clearWebView();
        }
        super.onDestroy();
    }

    public void clearWebView() {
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
            // The back key is handled here only when the page has history and isFristError is
            // clear. It calls finish while no load has started yet and goBack afterwards, and
            // returning true consumes the key. All other cases get the default handling.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (!isFristError) && webView.canGoBack()) {
                if (isFirstStart) {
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
    };

    // 初始化view对象
    public void findView() {
        mTitle_back_ImgB = (ImageButton) findViewById(R.id.title_back_iv);
        mTitle_title_Tv = (TextView) findViewById(R.id.title_title_tv);
        mtitle_options_Fl = (FrameLayout) findViewById(R.id.title_options_fl);
        mTitleOptionsTv = (TextView) findViewById(R.id.title_options_tv);
        mtitle_options_Fl.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.gamebanner_webview);
        loadingLayout = (StatusView) findViewById(R.id.gameBanner_loading_layout);
        // Network images stay blocked until the first onPageFinished unblocks them.
        webView.h().setBlockNetworkImage(true);
        String ua = webView.h().getUserAgentString();
        AppLog2.info("getUserAgentString: " + ua);
    }

    // 添加监听
    private void addListeners() {
        mTitle_back_ImgB.setOnClickListener(new BackClickListener(this));
        mtitle_options_Fl.setOnClickListener(new OptionsClickListener(this));

        mViewCallback = new GameWebViewClient(this);

        loadingLayout.setRetryListener(new ReloadClickListener(this));

        loadingLayout.setNetworkListener(new RetryClickListener(this));
    }

    final void reloadUrl() {
        // Does nothing without a network. Otherwise isLoadFailUrlLoading stays set until
        // onPageFinished clears it, so Reload and Retry clicks are ignored while a retry loads.
        if (RequestUtils.checkNetwork(this.context)) {
            goToUrl(homeUrl);
            isLoadFailUrlLoading = true;
        }
    }

    // 初始化数据
    private void initData() {
        if (getIntent() != null) {
            Intent mIntent = getIntent();
            bean = (GameBannerInfo) mIntent.getSerializableExtra("bean");
            from_activity_type = mIntent.getIntExtra("from_activity_type", FROM_ACTIVITY_TYPE_BANNER_CLICKER);
            isStartHomeAtivity = mIntent.getBooleanExtra("isStartHomeAtivity", false);
            // The title is set only when the extra "bean" is present.
            if (bean != null) { mTitle_title_Tv.setText(bean.getTitle()); }
            String url = AppConfig.WEB_URL_HTTPS + "/events/mall/gift_list/";
            // The options area shows only when the banner URL equals the gift-list address built
            // from AppConfig.WEB_URL_HTTPS, trailing slash included. Any other URL, or a null
            // bean, hides it.
            if (bean != null && url.equals(bean.getUrl())) {
                mtitle_options_Fl.setVisibility(View.VISIBLE);
                mTitleOptionsTv.setText(R.string.exchange_notice);
            } else {
                mtitle_options_Fl.setVisibility(View.GONE);
            }
        } else {
            // finish only schedules closing, so the rest of onCreate still runs.
            finish();
        }
        // Set after the extras so that goToUrl, called later from initViews, has a context for its
        // network check.
        this.context = getApplicationContext();
    }

    // 初始化view控件
    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {

        // Without a bean, no URL is loaded and no web clients are installed, so the screen keeps
        // its laid-out state.
        if (bean == null) {
            return;
        }
        webSetting = webView.h();
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        homeUrl = bean.getUrl();

        goToUrl(homeUrl);
        webView.setWebViewClient(mViewCallback);// 设置WebView控制类
        webView.setWebChromeClient(new GameWebChromeClient(this));
    }

    final void goToUrl(String url) {
        try {
            // Only the first call shows loading and checks the network. With no connection it
            // shows the no-network state and returns without loading, leaving isFirstStart true so
            // the next call repeats the check. Once online it clears isFirstStart, and later calls
            // load directly.
            if (isFirstStart) {
                firstInit = true;
                setPageStute(3);
                if (firstInit && !CommonUtils.isNetworkConnected(context)) {
                    setPageStute(4);
                    return;
                } else {
                    isFirstStart = false;
                }
            }

            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Switches between the page and the status panel by PAGE_STATUS code; unknown codes change
    // nothing. Only the loading state sets firstInit, which limits onReceivedError and
    // webviewLoadSuccess to an initial load.
    final void setPageStute(int i) {
        switch (i) {
            case PAGE_STATUS_WEBVIEW_1:
                firstInit = false;
                webView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                break;
            case PAGE_STATUS_LOAD_FAILED_2:
                firstInit = false;
                webView.setVisibility(View.INVISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.showLoadFailed();
                break;
            case PAGE_STATUS_LOADING_3:
                firstInit = true;
                webView.setVisibility(View.INVISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.showLoading();
                break;
            case PAGE_STATUS_NETWORK_ERROR_4:
                firstInit = false;
                webView.setVisibility(View.INVISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.showNoNetwork();
                break;

            default:
                break;
        }
    }

    /** 正常加载 */
    private static final int PAGE_STATUS_WEBVIEW_1 = 1;
    /** 初始化加载失败 */
    private static final int PAGE_STATUS_LOAD_FAILED_2 = 2;
    /** 正在加载页面 */
    private static final int PAGE_STATUS_LOADING_3 = 3;
	/** 网络错误 */
	private static final int PAGE_STATUS_NETWORK_ERROR_4 = 4;

    public void changTitle() {
        // For mall, icon, video and user-agreement entries the web page title replaces the banner
        // title; other entry types keep the banner title.
        if (from_activity_type == FROM_ACTIVITY_TYPE_MALL||from_activity_type == FROM_ACTIVITY_TYPE_ClICKER||from_activity_type == FROM_ACTIVITY_TYPE_VIDEO||from_activity_type == FROM_ACTIVITY_TYPE_USER_AGREEMENT) {
            mTitle_title_Tv.setText(titileStr);
        }
        // After a Reload click sets isLoadFail, the first title other than the not-found literal
        // reveals a hidden page and clears the flag.
        if ((!"找不到网页".equals(titileStr)) && (isLoadFail)) {
            if (webView.getVisibility() != View.VISIBLE) {
                webView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                isLoadFail = false;
            }
        }
    }

    public void webviewLoadSuccess() {
        // Acts only during an initial load. After a failed or shown state, firstInit is already
        // false, so the panel stays as it is.
        if (firstInit) {
            setPageStute(PAGE_STATUS_WEBVIEW_1);
            firstInit = false;
        }
    }

    /**
     * page show
     */
     public void webviewShow(WebView paramWebView) {
         // Reached from both onReceivedTitle and onPageFinished. It stores the title for
         // changTitle and posts the load-success message only while the page is hidden; the title
         // message is always posted.
         titileStr = paramWebView.getTitle();
         if (webView.getVisibility() != View.VISIBLE) {
             mHandler.sendEmptyMessage(WEB_LOAD_SUCCESS_WHAT);
         }
         mHandler.sendEmptyMessage(CHANGE_TITILE);
     }

}
