/*
 * Hides the loading placeholder and shows the web view; it is posted 500 ms after a page finishes
 * whenever the activity chose to show loading.
 */
package com.oblalio.message.reply.video;

import android.view.View;

/**
 * 隐藏loading画面并显示网页
 * 
 */
final class PageLoadTask implements Runnable {

	final VideoWebViewClient client;

	PageLoadTask(VideoWebViewClient client) {
		this.client = client;
	}

	@Override
	public final void run() {
		client.activity.loadingView.setVisibility(View.GONE);
		client.activity.webView.setVisibility(View.VISIBLE);
	}
}
