/*
 * Callback a chrome client uses to ask its host to enter (true) or leave fullscreen.
 */
package com.oblalio.message.reply.video;

/**
 * (全屏+横屏接口)
 * 
 */
public interface FullscreenListener {

	public void toggleFullscreen(boolean fullscreen);
}
