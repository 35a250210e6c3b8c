/*
 * Plays the main video. When a START message triggers prepare(), it rebuilds the MediaPlayer, sets
 * dataSourceUrl with headers through a reflective setDataSource call, and prepares asynchronously.
 * If preparation finishes while an ad plays, this is only recorded in WemeVideoPlayer.prepared;
 * otherwise playback starts at once. Prepared, completion, buffering, seek and error callbacks are
 * each posted as a task to the main thread.
 */
package com.oblalio.comm.media;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.Surface;

import com.oblalio.comm.util.AppLog2;

import java.util.Map;

/**
 * 视频播放器
 */
public final class VideoMediaPlayer extends BaseMediaPlayer {

	private static VideoMediaPlayer instance = null;

	public VideoMediaPlayer() {
		adMode = false;
	}

	/**
	 * AudioFocusListener and VideoPlaybackController reach the player through this method, which
	 * creates the instance if it is absent.
	 */
	public static VideoMediaPlayer getInstance() {
		if (instance == null)
			instance = new VideoMediaPlayer();
		return instance;
	}

	public static String dataSourceUrl; // 视频URL
	/**
	 * A raw Map, passed unchanged as the second argument to setDataSource(String, Map).
	 */
	public static Map headers; // 头部数据

	/** 重写的方法*/

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public final void onPrepared(MediaPlayer mp) {
		// Preparation that finishes during an ad does not start playback; the flag records it, and
		// ControlsHideTask later picks UI state 2 from it.
		if (WemeVideoPlayer.isPlayingAd) {
			WemeVideoPlayer.prepared = true;
			log("onPrepared mediaPlayerIsPreparedAndWaitingAd");
			if (VideoPlaybackController.getVideoPlayer() != null)
				VideoPlaybackController.getVideoPlayer().reportFirstWaitingTime();
		} else {
			super.onPrepared(mp);
			log("onPrepared()");
			if (muted)
				mediaPlayer.setVolume(0, 0);
			try {
				mediaPlayer.start(); // 开始播放视频
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			// Posted after start() is attempted, even if it threw, so the UI still learns that
			// preparation finished.
			mainHandler.post(new VideoPreparedTask(this));
		}

	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		super.onCompletion(mp);
		log("onCompletion()");
		mainHandler.post(new VideoCompletionTask(this));
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		super.onBufferingUpdate(mp, percent);
		mainHandler.post(new VideoBufferingTask(this, percent));
	}

	@Override
	public final void onSeekComplete(MediaPlayer mp) {
		super.onSeekComplete(mp);
		mainHandler.post(new VideoSeekTask(this));
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		mainHandler.post(new VideoErrorTask(this, what, extra));
		// The base returns false, so MediaPlayer follows the error with onCompletion, which also
		// posts a VideoCompletionTask.
		return super.onError(mp, what, extra);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		super.onSurfaceTextureAvailable(surface, width, height);
	}

	@Override
	public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		super.onSurfaceTextureSizeChanged(surface, width, height);
	}

	@Override
	public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		return super.onSurfaceTextureDestroyed(surface);
	}

	@Override
	public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
		super.onSurfaceTextureUpdated(surface);
	}

	@Override
	public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		super.onVideoSizeChanged(mp, width, height);
	}

	/**
	 * 准备播放器
	 */
	@Override
	public final void prepare() {
		try {
			// The old player is released and replaced on every prepare, so references held
			// elsewhere point to the released object.
			mediaPlayer.release(); // 释放播放器
			mediaPlayer = new MediaPlayer(); // 重置mediaplayer
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			if (muted)
				mediaPlayer.setVolume(0, 0);

			// If the reflective lookup or call fails, an error task is posted and preparation stops,
			// since no data source is set.
			try {
				// getDeclaredMethod looks up the two-argument overload on MediaPlayer itself; the
				// data source is set before the listeners below are attached.
				java.lang.reflect.Method setHeaderMethod = MediaPlayer.class.getDeclaredMethod("setDataSource",
						String.class, Map.class);
				setHeaderMethod.invoke(mediaPlayer, dataSourceUrl, headers);
			} catch (Exception e) {
				e.printStackTrace();
				mainHandler.post(new VideoErrorTask(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
				return;
			}
			mediaPlayer.setLooping(false);
			mediaPlayer.setOnPreparedListener(this); // 准备好播放之后的回掉
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setScreenOnWhilePlaying(true); // 播放时屏幕常亮
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setOnErrorListener(this); // 错误回调函数
			mediaPlayer.setOnInfoListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.prepareAsync(); // 异步准备播放视频
			// savedSurfaceTexture is stored before any START message is sent, so it is available
			// when prepare runs from MediaEventHandler.
			mediaPlayer.setSurface(new Surface(savedSurfaceTexture)); // 设置SurfaceTexture
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void release() {

	}

	private static void log(String info) {
		AppLog2.info("VideoPlayer " + info);
	}

}
