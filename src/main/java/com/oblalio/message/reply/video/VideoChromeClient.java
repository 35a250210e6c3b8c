/*
 * Chrome client for the video screen: the fullscreen custom-view handling comes from
 * FullscreenChromeClient over the given normal and video containers, and page load progress is
 * ignored.
 */
package com.oblalio.message.reply.video;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 视屏播放页面的ChromeClient
 * 
 */
final class VideoChromeClient extends FullscreenChromeClient {

	final VideoGameActivity activity;

	VideoChromeClient(VideoGameActivity activity, View activityNonVideoView, ViewGroup activityVideoView,
			VideoEnabledWebView webView) {
		super(activityNonVideoView, activityVideoView, webView);
		this.activity = activity;
	}

	// 不处理加载进度
	@Override
	public final void onProgressChanged(WebView view, int progress) {
	}
}
