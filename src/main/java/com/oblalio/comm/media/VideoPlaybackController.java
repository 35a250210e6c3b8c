/*
 * Static registry of the foreground BaseVideoPlayer, which each posted media task looks up, plus
 * helpers that release it and the two MediaPlayer singletons.
 */
package com.oblalio.comm.media;

import com.oblalio.comm.util.AppLog2;

/**
 * 视频播放控制器
 */
public final class VideoPlaybackController {

	private static BaseVideoPlayer currentPlayer; // 当前播放器

	public static void setCurrentPlayer(BaseVideoPlayer mediaPlayer) {
		currentPlayer = mediaPlayer;
	}

	public static BaseVideoPlayer getCurrentPlayer() {
		return currentPlayer;
	}

	/**
	 * 获取前台播放的播放器
	 */
	public static BaseVideoPlayer getVideoPlayer() {
		// Returns the same field as getCurrentPlayer.
		return currentPlayer;
	}

	/**
	 * 释放
	 */
	public static void releasePlayer() {
		// Does nothing when no player is set. Otherwise the slot is cleared before the player is
		// notified, since going idle releases the current player again.
		if (currentPlayer != null) {
			BaseVideoPlayer player = currentPlayer;
			currentPlayer = null;
			player.onCompletion2();
		}
	}

	/**
	 * 是否全屏播放
	 */
	public static boolean isFullScreen() {
		if (currentPlayer == null) return false;
		return currentPlayer.backPressed2(false);
	}

	/**
	 * 是否在播放
	 */
	public static boolean isVideoPlaying() {
		if (currentPlayer != null) {
			return currentPlayer.dismissBarrageSendView();
		}
		return false;
	}

	/** 停止播放 还原状态*/
	public static void releaseAllVideos2(boolean prompt, int line) {
		AppLog2.warn("releaseAllVideos() line: " + line);
		// Without prompt, a release happens only if more than 1500 ms have passed since
		// lastFullScreenTime; for example, a call 1000 ms after a full-screen change does nothing.
		boolean flag = System.currentTimeMillis() - BaseVideoPlayer.lastFullScreenTime > 1500;
		if (prompt || flag) {
			releasePlayer();
			releaseMediaPlayers(); // 释放播放器
		}
	}

	/** 释放播放器*/
	public static void releaseMediaPlayers() {
		AppLog2.info("releaseMediaPlayer");
		// getInstance creates the video singleton if it is absent; released MediaPlayers stay in
		// place until the next prepare() replaces them.
		VideoMediaPlayer.getInstance().mediaPlayer.release();
		if (AdMediaPlayer.getInstance().mediaPlayer != null) {
			AdMediaPlayer.getInstance().mediaPlayer.release();
		}
	}

	public static void saveAdStatus2() {
		AppLog2.warn("saveAdStatus() line: 642");
		if (currentPlayer != null) currentPlayer.saveAdState();
	}

	public static void saveAdStatusAt(int line) {
		AppLog2.warn("saveAdStatus() line: " + line);
		// Logs twice: first with the caller's line, then with saveAdStatus2's fixed tag.
		saveAdStatus2();
	}
}
