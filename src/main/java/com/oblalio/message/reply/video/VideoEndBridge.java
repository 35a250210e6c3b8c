/*
 * Object exposed to page script as _VideoEnabledWebView. notifyVideoEnd hands the close work to
 * the main thread, because script calls arrive on a WebView thread instead.
 */
package com.oblalio.message.reply.video;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * 监听视屏播完
 * 
 */
final class VideoEndBridge {

	final VideoEnabledWebView webView;

	VideoEndBridge(VideoEnabledWebView webView) {
		this.webView = webView;
	}

	@JavascriptInterface
	public final void notifyVideoEnd() // Must match Javascript interface name
	{
		new Handler(Looper.getMainLooper()).post(new HideCustomViewTask(this));
	}
}
