/*
 * Shared base for the ad and video players, holding one MediaPlayer and the SurfaceTexture it
 * renders into. Each instance starts its own HandlerThread, and MediaEventHandler runs START and
 * RELEASE messages on it, so prepare and release happen off the calling thread. MediaPlayer
 * callbacks become Runnable tasks posted to mainHandler, and these deliver them to the foreground
 * video player. The saved SurfaceTexture outlives a TextureView detach and is reattached when the
 * view becomes available again.
 */
package com.oblalio.comm.media;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.TextureView;

import com.oblalio.comm.util.AppLog2;

public abstract class BaseMediaPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener {

	/* 日志输出标签 */
	public static String logTag = "BaseMediaPlayer";

	private HandlerThread playerThread; // 播放器线程
	private MediaEventHandler handler; // 媒体事件处理
	protected Handler mainHandler; // 主线程Handler
	/**
	 * Replaced by every prepare(), so references to the old object point to a released player.
	 */
	public MediaPlayer mediaPlayer = new MediaPlayer(); // 核心对象

	public JCResizeTextureView textureView; // 专门用于视频播放的TextureView
	/**
	 * Stored on the first available surface and kept while non-null; it also decides whether
	 * onSurfaceTextureDestroyed lets the view free the texture.
	 */
	public SurfaceTexture savedSurfaceTexture; // SurfaceTexture

	protected boolean muted = false;
	protected boolean adMode = false; // 是否广告播放器

	public int videoWidth = 0; // 视频宽度
	public int videoHeight = 0; // 视频高度

	public BaseMediaPlayer() {
		videoWidth = 0;
		videoHeight = 0;

		playerThread = new HandlerThread(logTag);
		playerThread.start();
		handler = new MediaEventHandler(this, playerThread.getLooper());
		// A no-arg Handler binds to the constructing thread's Looper and throws if that thread has
		// none; posted tasks run on that thread.
		mainHandler = new Handler();
	}

	/**
	 * 触发释放消息
	 */
	public final void requestRelease() {
		Message msg = new Message();
		msg.what = MediaEventHandler.RELEASE;
		handler.sendMessage(msg);
	}

	public final boolean isMuted() {
		return muted;
	}

	public final void setMuted(boolean muted) {
		this.muted = muted;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		AppLog2.info("onSurfaceTextureAvailable [" + hashCode() + "] ");
		if (savedSurfaceTexture == null) {
			AppLog2.info("onSurfaceTextureAvailable savedSurfaceTexture is null");
			savedSurfaceTexture = surface;
			// RELEASE is queued before START on the same single worker thread, so the old player
			// is released before prepare() builds the new one.
			requestRelease();
			Message msg = new Message();
			msg.what = MediaEventHandler.START;
			handler.sendMessage(msg);
		} else {
			AppLog2.info("onSurfaceTextureAvailable savedSurfaceTexture not null");
			// Giving the view back the saved texture keeps the already prepared player rendering
			// without another prepare.
			textureView.setSurfaceTexture(savedSurfaceTexture);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		AppLog2.info("onSurfaceTextureSizeChanged [" + hashCode() + "] ");
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning false tells TextureView not to release the texture, keeping it for
		// reattachment; this returns true only before a texture has been saved.
		return savedSurfaceTexture == null;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onPrepared(MediaPlayer mp) {

	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		mainHandler.post(new InfoTask(this, what, extra));
		return false;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// The sizes are stored before posting, since VideoSizeTask reads these fields later on the
		// main thread.
		videoWidth = width;
		videoHeight = height;
		mainHandler.post(new VideoSizeTask(this));
	}

	/**
	 * 公开方法 准备好播放器
	 */
	public abstract void prepare();

	/**
	 * 公开方法 释放
	 */
	public abstract void release();

}
