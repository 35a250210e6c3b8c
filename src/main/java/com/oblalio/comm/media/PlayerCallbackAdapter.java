package com.oblalio.comm.media;

import com.oblalio.game.data.model.GameVideoItem;

import java.util.ArrayList;

/**
 * A PlayerCallback that ignores every event; screens override the events they act on. The page
 * hooks below it (video selected, playing changed, resume, pause, full screen left) are for
 * subclasses that are told those by their screen.
 */
public class PlayerCallbackAdapter implements PlayerCallback {

	/**
	 * Every method is empty, so an event that is not overridden is silently dropped.
	 */
	@Override
	public void onAutoComplete(String url, Object... args) {
	}

	@Override
	public void onBackClick(String url, Object... args) {
	}

	@Override
	public void onBarrageSwitch(boolean on) {
	}

	@Override
	public void onPlayNext(GameVideoItem current, ArrayList playlist) {
	}

	@Override
	public void onEnterFullScreen(String url, Object... args) {
	}

	@Override
	public void onFullScreenEntered(String url, Object... args) {
	}

	@Override
	public void onPrepared(int position, boolean fromBeginning) {
	}

	@Override
	public void onNearCompletion() {
	}

	@Override
	public void onSystemTitleVisibilityChanged(boolean visible) {
	}

	@Override
	public void onConnectionError(String url, Object... args) {
	}

	@Override
	public void onQuitFullScreen(String url, Object... args) {
	}

	@Override
	public void onStateChanged(int index, int state, int position) {
	}

	@Override
	public void onReplay() {
	}

	@Override
	public void onGameDetail(GameVideoItem item) {
	}

	@Override
	public void onAdBack(int index, int position) {
	}

	/**
	 * These hooks are not part of PlayerCallback, so code holding only that interface never calls
	 * them.
	 */
	public void onVideoSelected(GameVideoItem item) {
	}

	public void onPlayingChanged(boolean playing) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/**
	 * Note the lowercase "s" in Fullscreen, unlike onQuitFullScreen; an override spelled the other
	 * way becomes a new method.
	 */
	public void onQuitFullscreenEnd(String url, Object... args) {
	}
}
