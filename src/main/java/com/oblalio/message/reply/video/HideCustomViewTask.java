/*
 * Closes the fullscreen custom view when page script reports that the video ended, and does
 * nothing if the web view has no FullscreenChromeClient.
 */
package com.oblalio.message.reply.video;

/**
 * 视屏播完后退出全屏画面
 * 
 */
final class HideCustomViewTask implements Runnable {

	final VideoEndBridge bridge;

	HideCustomViewTask(VideoEndBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public final void run() {
		if (bridge.webView.chromeClient != null)
			bridge.webView.chromeClient.onHideCustomView();
	}
}
