package com.oblalio.comm.media;

import com.oblalio.game.data.model.GameVideoItem;

import java.util.ArrayList;

/**
 * What a player tells the screen that shows it (BaseVideoPlayer and WemeVideoPlayer call these).
 */
public interface PlayerCallback {

	/** The video played to its end (not in full screen). */
	void onAutoComplete(String url, Object... args);

	/** The player's own back button. */
	void onBackClick(String url, Object... args);

	void onBarrageSwitch(boolean on);

	/** The player asks the screen to play the next video of its playlist. */
	void onPlayNext(GameVideoItem current, ArrayList playlist);

	/**
	 * The varargs may be empty, so implementations must check args.length before reading them.
	 */
	void onEnterFullScreen(String url, Object... args);

	void onFullScreenEntered(String url, Object... args);

	/** The video is ready; fromBeginning when it starts at 0. */
	void onPrepared(int position, boolean fromBeginning);

	void onNearCompletion();

	void onSystemTitleVisibilityChanged(boolean visible);

	void onConnectionError(String url, Object... args);

	/**
	 * PlayerCallbackAdapter adds onQuitFullscreenEnd for the end of leaving full screen.
	 */
	void onQuitFullScreen(String url, Object... args);

	/** Every state change of a player in a list (index) at a play position. */
	void onStateChanged(int index, int state, int position);

	void onReplay();

	/** The game button of the player was tapped. */
	void onGameDetail(GameVideoItem item);

	/** The back button during an ad. */
	void onAdBack(int index, int position);
}
