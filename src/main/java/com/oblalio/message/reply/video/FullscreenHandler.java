/*
 * Switches the video activity's window between fullscreen and normal. It is installed as the
 * chrome client's fullscreen listener, so entering a custom video view sets the fullscreen and
 * keep-screen-on flags, and leaving clears them again.
 */
package com.oblalio.message.reply.video;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * (全屏+横屏实现)
 * 
 */
final class FullscreenHandler implements FullscreenListener {

	final VideoGameActivity activity;

	FullscreenHandler(VideoGameActivity activity) {
		this.activity = activity;
	}

	/**
	 * 全屏
	 */
	@Override
	public final void toggleFullscreen(boolean enable) {
		if (enable) {
			// The attributes are edited and then written back with setAttributes, because changing
			// the flags alone does not reach the window.
			WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			activity.getWindow().setAttributes(attrs);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			}
		} else {
			WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
			// AND with the complement clears only these two flags and leaves all other window
			// flags as they were.
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			activity.getWindow().setAttributes(attrs);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}
		}
	}

}
