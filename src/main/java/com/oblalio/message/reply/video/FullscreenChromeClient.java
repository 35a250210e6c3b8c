package com.oblalio.message.reply.video;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * Shows a page's HTML5 video full screen: the video view the page hands out (onShowCustomView) is
 * put into videoLayout while the page itself (nonVideoView) is hidden, and the listener is told to
 * go full screen; hiding it undoes both. The page is also asked to report the video's end, which
 * VideoEnabledWebView's "_VideoEnabledWebView.notifyVideoEnd()" interface turns into a hide.
 */
public class FullscreenChromeClient extends WebChromeClient {

	/**
	 * The endWatched mark keeps a second ended listener off a video when the script runs again for
	 * a later full screen.
	 */
	private static final String VIDEO_END_SCRIPT = "javascript:(function() {"
			+ "var videos = document.getElementsByTagName('video');"
			+ "for (var i = 0; i < videos.length; i++) {"
			+ "if (!videos[i].endWatched) {"
			+ "videos[i].endWatched = true;"
			+ "videos[i].addEventListener('ended', function() { _VideoEnabledWebView.notifyVideoEnd(); });"
			+ "}}})()";

	private final View nonVideoView;
	private final ViewGroup videoLayout;
	private final VideoEnabledWebView webView;
	private View customView;
	private CustomViewCallback customViewCallback;
	private FullscreenListener fullscreenListener;

	public FullscreenChromeClient(View nonVideoView, ViewGroup videoLayout, VideoEnabledWebView webView) {
		this.nonVideoView = nonVideoView;
		this.videoLayout = videoLayout;
		this.webView = webView;
	}

	public void setFullscreenListener(FullscreenListener listener) {
		this.fullscreenListener = listener;
	}

	public boolean isCustomViewShowing() {
		return customView != null;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// A second video while one is full screen is turned away at once, its callback told it was
		// hidden, so the first stays.
		if (customView != null) {
			callback.onCustomViewHidden();
			return;
		}
		customView = view;
		customViewCallback = callback;
		nonVideoView.setVisibility(View.INVISIBLE);
		videoLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		videoLayout.setVisibility(View.VISIBLE);
		// Without JavaScript the end is never reported; full screen is left only by back or by the
		// page.
		if (webView != null && webView.getSettings().getJavaScriptEnabled()) {
			webView.loadUrl(VIDEO_END_SCRIPT);
		}
		if (fullscreenListener != null) {
			fullscreenListener.toggleFullscreen(true);
		}
	}

	@Override
	public void onHideCustomView() {
		// A hide with nothing shown does nothing, so repeated calls change no state.
		if (customView == null) {
			return;
		}
		// Views are restored and the callback told before the fields clear, so isCustomViewShowing
		// stays true until the hide is done.
		videoLayout.setVisibility(View.INVISIBLE);
		videoLayout.removeView(customView);
		nonVideoView.setVisibility(View.VISIBLE);
		if (customViewCallback != null) {
			customViewCallback.onCustomViewHidden();
		}
		customView = null;
		customViewCallback = null;
		if (fullscreenListener != null) {
			fullscreenListener.toggleFullscreen(false);
		}
	}

	/** Leaves full screen on back; false when there was nothing to leave. */
	public boolean handleBackPressed() {
		// True means back was used up here and should not close the screen.
		if (customView != null) {
			onHideCustomView();
			return true;
		}
		return false;
	}
}
