/*
 * Page callbacks for VideoGameActivity. After a load it can reveal the page 500 ms later. On each
 * navigation it writes the new URL and id into the activity and may switch the player to full
 * size.
 */
package com.oblalio.message.reply.video;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class VideoWebViewClient extends WebViewClient {

	final VideoGameActivity activity;

	VideoWebViewClient(VideoGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// 正常顺序：onPageStart 》onLoadResource 》onPageFinish
		super.onPageStarted(view, url, favicon);
	}

	/**
	 * 加载過程隐藏
	 */
	@Override
	public final void onPageFinished(WebView view, String url) {

		// 监听刚开始0.5秒为loading
		if (activity.showLoading) {
			(new Handler()).postDelayed(new PageLoadTask(this), 500);
		}
		super.onPageFinished(view, url);
	}

	/**
	 * 跳转接口即跳转网页的是，就会回调该接口 判断WebView是直接由URL加载显示，还是需要通过其他应用调用加载
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Stored even when it equals videoUrl, so the activity's comparisons always see the latest
		// navigation.
		activity.skipVideoUrl = url;
		if (activity.skipVideoUrl.contains("vid")) {
			// Only URLs containing vid set an id, taken after the last equals sign; ?vid=42 gives
			// 42. Other URLs keep the previous id.
			activity.skipVideoId = activity.skipVideoUrl.substring(activity.skipVideoUrl.lastIndexOf("=") + 1);
		}

		if (url!=null&&activity.videoUrl!=null&&!url.equals(activity.videoUrl)&&
				!activity.videoId.equals(activity.skipVideoId))
			activity.webView.setLayoutParams(activity.fullScreenParams);
		
		Log.d("tony", "视屏播放 skipVideoUrl = " + activity.skipVideoUrl);
		// The default result lets the WebView load the URL itself.
		return super.shouldOverrideUrlLoading(view, url);
	}

	/**
	 * 无网络状态加载监听器
	 */
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	/**
	 * https://网页证书出现问题。
	 */
	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		super.onReceivedSslError(view, handler, error);
	}
}
