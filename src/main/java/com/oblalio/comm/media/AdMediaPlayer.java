/*
 * Plays ad videos on the shared playback surface. When a START message triggers prepare(), it runs
 * on the base class's worker thread, rebuilds the MediaPlayer from currentAdUrl and prepares it
 * asynchronously. onPrepared then starts playback and posts AdPreparedTask, and errors are posted
 * to the main thread as AdErrorTask. Completion notifies the foreground video player directly. The
 * muted flag is applied both when the player is built and again once it is prepared.
 */
package com.oblalio.comm.media;

import android.annotation.TargetApi;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;

import com.oblalio.comm.WemeApplication;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.RequestUtils;

/**
 * 广告播放器
 */
public final class AdMediaPlayer extends BaseMediaPlayer {

	private static AdMediaPlayer instance = null;

	public AdMediaPlayer() {
		adMode = true;
	}

	/**
	 * Lazily created on the first call; that call also starts the instance's worker thread and
	 * binds mainHandler to the calling thread's looper.
	 */
	public static AdMediaPlayer getInstance() {
		if (instance == null)
			instance = new AdMediaPlayer();
		return instance;
	}

	/**
	 * Read each time prepare() runs, so a new URL only takes effect on the next prepare.
	 */
	public static String currentAdUrl; // 视频URL

	/** 重写的方法*/

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public final void onPrepared(MediaPlayer mp) {
		super.onPrepared(mp);
		log("onPrepared");

		if (muted)
			mediaPlayer.setVolume(0, 0);
		try {
			mediaPlayer.start(); // 开始播放视频
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		// Posted after start() is attempted, even if it threw, so the UI still learns that
		// preparation finished.
		mainHandler.post(new AdPreparedTask(this));
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		super.onCompletion(mp);
		log("onCompletion()");
		if (VideoPlaybackController.getVideoPlayer() != null)
			VideoPlaybackController.getVideoPlayer().onVideoCompletion();
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		super.onBufferingUpdate(mp, percent);
	}

	@Override
	public final void onSeekComplete(MediaPlayer mp) {
		super.onSeekComplete(mp);
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		mainHandler.post(new AdErrorTask(this, what, extra));
		// The base onError returns false, which makes MediaPlayer follow this error with an
		// onCompletion call.
		return super.onError(mp, what, extra);
	}

	@Override
	public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		super.onVideoSizeChanged(mp, width, height);
	}

	private static void log(String info) {
		AppLog2.info("AdPlayer " + info);
	}

	/** 重写的方法，准备播放器*/

	@Override
	public final void prepare() {
		log("preparePlayer() CURRENT_AD_URL: " + currentAdUrl);
		try {
			mediaPlayer.release();
			mediaPlayer = new MediaPlayer(); // 重置mediaplayer
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			if (muted)
				mediaPlayer.setVolume(0, 0);
			mediaPlayer.setLooping(false);
			mediaPlayer.setOnPreparedListener(this);// 准备好播放之后的回掉
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);

			// HTTP URLs go through the Uri form with the application context; anything else is
			// passed as a plain path string.
			if (RequestUtils.isHttpUrl(currentAdUrl)) {
				mediaPlayer.setDataSource(WemeApplication.appContext, Uri.parse(currentAdUrl));
			} else {
				mediaPlayer.setDataSource(currentAdUrl);
			}

			mediaPlayer.prepareAsync();
			// START is only sent after savedSurfaceTexture has been stored, so the texture exists
			// when prepare runs from MediaEventHandler.
			mediaPlayer.setSurface(new Surface(savedSurfaceTexture));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void release() {

	}

}
