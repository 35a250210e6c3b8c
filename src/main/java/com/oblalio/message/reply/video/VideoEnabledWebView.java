/*
 * WebView that works with FullscreenChromeClient. Setting a chrome client turns on JavaScript and
 * keeps a reference to it when it is a fullscreen client. Each load entry point first registers
 * the video-end bridge, which later uses that same reference to close the fullscreen view.
 */
package com.oblalio.message.reply.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Map;

/**
 * 视屏播放webiview
 * 
 */
public class VideoEnabledWebView extends WebView {

	/**
	 * Null until a FullscreenChromeClient is passed to setWebChromeClient; HideCustomViewTask
	 * checks it before use.
	 */
	FullscreenChromeClient chromeClient;
	/**
	 * Keeps the bridge from being registered more than once across repeated loads.
	 */
	private boolean interfaceAdded = false;

	// 以下三个构造适用于在layout.xml中声明该控件
	public VideoEnabledWebView(Context context) {
		super(context);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 开启JavaScript，并记住用于全屏播放的{@link FullscreenChromeClient}。
	 */
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void setWebChromeClient(WebChromeClient client) {
		// JavaScript is enabled here rather than by callers, so any page loaded after this can
		// call the bridge.
		getSettings().setJavaScriptEnabled(true);
		// Other client types are still installed below but leave chromeClient unchanged, so the
		// video-end bridge then has nothing to close.
		if (client instanceof FullscreenChromeClient) {
			this.chromeClient = (FullscreenChromeClient) client;

		}
		super.setWebChromeClient(client);
	}

	@Override
	public void loadData(String data, String mimeType, String encoding) {
		injectJavascriptInterface();
		super.loadData(data, mimeType, encoding);
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		injectJavascriptInterface();
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	@Override
	public void loadUrl(String url) {
		injectJavascriptInterface();
		super.loadUrl(url);
	}

	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		injectJavascriptInterface();
		super.loadUrl(url, additionalHttpHeaders);
	}

	/**
	 * Every load overload calls this before loading, so page script can reach notifyVideoEnd under
	 * "_VideoEnabledWebView" from the first page on. The bridge is only registered on API 17 and
	 * later, where just annotated methods are reachable from script.
	 */
	private void injectJavascriptInterface() {
		if (!interfaceAdded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			addJavascriptInterface(new VideoEndBridge(this), "_VideoEnabledWebView");
			interfaceAdded = true;
		}
	}

}
