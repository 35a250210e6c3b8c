/*
 * Maps player events onto the video detail activity; each override also calls the
 * PlayerCallbackAdapter version. onStateChanged turns state codes into resume, pause and
 * playing-changed calls, which toggle player visibility. onPrepared shows or starts the barrage
 * view and sets it up once per loaded video. onPlayNext and onAutoComplete save play records, and
 * the fullscreen callbacks keep the info page's scroll through spareInt. Leaving fullscreen ends
 * with message 2 so the handler repositions the header.
 */
package com.oblalio.video;

import android.view.View;

import com.oblalio.comm.media.PlayerCallbackAdapter;
import com.oblalio.comm.media.VideoPlaybackController;
import com.oblalio.comm.media.config.MediaConfig;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.settings.history.PlayRecordStore;
import com.oblalio.video.fragment.VideoInfoFragment;

import java.util.ArrayList;

final class VideoPlaybackCallback extends PlayerCallbackAdapter
{
  final VideoDetailActivity activity;
  /**
   * -1 until the first state change, so a first move to playing never counts as a resume.
   */
  private int lastState = -1;

  VideoPlaybackCallback(VideoDetailActivity paramVideoDetailActivity)
  {
    super();
    this.activity = paramVideoDetailActivity;
  }

  @Override
  public final void onPrepared(int paramLong, boolean paramBoolean)
  {
    super.onPrepared(paramLong, paramBoolean);
    // Nothing happens here while MediaConfig.enabled is false.
    if (MediaConfig.enabled)
    {
      this.activity.setPlayerVisible(true);
      // A hidden barrage view is only made visible and moved to the playback point, without being
      // started.
      if ((this.activity.videoPlayer.danmakuView != null) && (this.activity.videoPlayer.danmakuView.getVisibility() == View.INVISIBLE))
      {
        this.activity.videoPlayer.danmakuView.setVisibility(View.VISIBLE);
        if (paramBoolean)
          this.activity.videoPlayer.danmakuView.seekTo(Long.valueOf(0L));
        else
          this.activity.videoPlayer.danmakuView.seekTo(Long.valueOf(paramLong));
      }
      else if ((this.activity.videoPlayer != null) && (this.activity.videoPlayer.danmakuView != null))
      {
        // unusedFlag is true once the barrage has been set up for the loaded video, and
        // VideoDetailCallback.onSuccess clears it. When it is true, a prepared, paused barrage
        // resumes and any other barrage starts.
        if (this.activity.unusedFlag)
        {
          if ((VideoPlaybackController.getCurrentPlayer().danmakuView.isPrepared()) && (VideoPlaybackController.getCurrentPlayer().danmakuView.isPaused()))
            VideoPlaybackController.getCurrentPlayer().danmakuView.resume();
          else
            VideoPlaybackController.getCurrentPlayer().danmakuView.start();
        }
        else
        {
          VideoPlaybackController.getCurrentPlayer().danmakuView.start();
        }
        // First preparation after a load: initialise the barrage, mark it done, call
        // refreshBarrage, and seek to 0 or the given position.
        if (!this.activity.unusedFlag)
        {
          VideoPlaybackController.getCurrentPlayer().initBarrage();
          this.activity.unusedFlag = true;
          this.activity.refreshBarrage();
          if (!this.activity.videoPlayer.danmakuView.isShown())
            this.activity.videoPlayer.resumeBarrage();
          if (paramBoolean)
            VideoPlaybackController.getCurrentPlayer().danmakuView.seekTo(Long.valueOf(0L));
          else
            VideoPlaybackController.getCurrentPlayer().danmakuView.seekTo(Long.valueOf(paramLong));
        }
      }
    }
  }

  @Override
  public final void onVideoSelected(GameVideoItem paramGameVideoItem)
  {
    super.onVideoSelected(paramGameVideoItem);
    if (this.activity.headerPresenter != null)
      this.activity.headerPresenter.update(true);
  }

  @Override
  public final void onPlayNext(GameVideoItem paramGameVideoItem, ArrayList paramArrayList)
  {
    super.onPlayNext(paramGameVideoItem, paramArrayList);
    if (VideoPlaybackController.getCurrentPlayer() != null)
    {
      long position = VideoPlaybackController.getCurrentPlayer().playPosition;
      long duration = VideoPlaybackController.getCurrentPlayer().videoItem.getDuration();
      // a position within the last two seconds is stored as the full duration
      long l = ((duration <= 2000L) || (position + 2000L <= duration)) ? position : duration;
      // Example: duration 60000 and position 59000 store 60000; position 30000 stores 30000; a
      // duration of 1500 stores the position as is.
      PlayRecordStore.save(this.activity.appContext, VideoPlaybackController.getCurrentPlayer().videoItem, l, true);
    }
    // Expects a non-empty list. Its first item updates the header and is posted as message 0 for
    // the handler to reload.
    onVideoSelected((GameVideoItem)paramArrayList.get(0));
    this.activity.uiHandler.obtainMessage(0, paramArrayList.get(0)).sendToTarget();
  }

  @Override
  public final void onBackClick(String paramString, Object... paramArrayOfObject)
  {
    super.onBackClick(paramString, paramArrayOfObject);
    this.activity.onBackPressed();
  }

  @Override
  public final void onPlayingChanged(boolean paramBoolean)
  {
    super.onPlayingChanged(paramBoolean);
    if (paramBoolean)
      this.activity.setPlayerVisible(true);
    else
      this.activity.setPlayerVisible(false);
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    // Unlike onPause, which always hides the player, resuming shows it only when
    // MediaConfig.enabled is set.
    if (MediaConfig.enabled)
      this.activity.setPlayerVisible(true);
  }

  @Override
  public final void onPause()
  {
    super.onPause();
    this.activity.setPlayerVisible(false);
  }

  @Override
  public final void onAutoComplete(String paramString, Object... paramArrayOfObject)
  {
    super.onAutoComplete(paramString, paramArrayOfObject);
    // A looping player stays visible after completion.
    if (!com.oblalio.comm.media.VideoMediaPlayer.getInstance().mediaPlayer.isLooping())
      this.activity.hidePlayer();
    if (VideoPlaybackController.getCurrentPlayer() != null)
      PlayRecordStore.save(this.activity.appContext, VideoPlaybackController.getCurrentPlayer().videoItem, VideoPlaybackController.getCurrentPlayer().videoItem.getDuration(), true);
  }

  @Override
  public final void onSystemTitleVisibilityChanged(boolean paramBoolean)
  {
    super.onSystemTitleVisibilityChanged(paramBoolean);
    this.activity.alphaView.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
  }

  @Override
  public final void onEnterFullScreen(String paramString, Object... paramArrayOfObject)
  {
    // Captured before the superclass handles the switch. It is then used to restore the info
    // page's scroll now, and again in onFullScreenEntered and onQuitFullScreen.
    this.activity.spareInt = this.activity.scrollY;
    super.onEnterFullScreen(paramString, paramArrayOfObject);
    CommonUtils.hideSoftInput(this.activity, this.activity.barrageView.getEditText());
    this.activity.infoFragment.scrollTo(this.activity.spareInt);
  }

  @Override
  public final void onFullScreenEntered(String paramString, Object... paramArrayOfObject)
  {
    super.onFullScreenEntered(paramString, paramArrayOfObject);
    AppLog2.info("onEnterFullscreenEnd beforeFullScreenInfoFragmentScrollY: " + this.activity.spareInt);
    // This second restore only applies while the info page is current.
    if (this.activity.currentPage == VideoInfoFragment.getPageIndex())
      this.activity.infoFragment.scrollTo(this.activity.spareInt);
  }

  @Override
  public final void onQuitFullScreen(String paramString, Object... paramArrayOfObject)
  {
    super.onQuitFullScreen(paramString, paramArrayOfObject);
    if (this.activity.currentPage == VideoInfoFragment.getPageIndex())
    {
      AppLog2.info("onQuitFullscreen beforeFullScreenInfoFragmentScrollY: " + this.activity.spareInt);
      this.activity.infoFragment.scrollTo(this.activity.spareInt);
    }
    // With a tinted status bar, the alpha view is shown again after leaving fullscreen.
    if (this.activity.statusBarTinted)
      this.activity.alphaView.setVisibility(View.VISIBLE);
    // Called directly, so message 2 is sent on each exit through onQuitFullScreen.
    onQuitFullscreenEnd(paramString, paramArrayOfObject);
  }

  /**
   * The player's states are 2 playing and 4 paused: leaving a pause is a resume, and leaving
   * playing for any other state stops it.
   */
  @Override
  public final void onStateChanged(int paramInt1, int paramInt2, int paramInt3)
  {
    super.onStateChanged(paramInt1, paramInt2, paramInt3);
    // Example: 4 to 2 calls onResume then onPlayingChanged(true); 2 to 0 calls
    // onPlayingChanged(false); 0 to 5 calls nothing.
    if (paramInt2 == 2)
    {
      if (this.lastState == 4)
        onResume();
      onPlayingChanged(true);
    }
    else if (paramInt2 == 4)
    {
      onPause();
      onPlayingChanged(false);
    }
    else if (this.lastState == 2)
    {
      onPlayingChanged(false);
    }
    this.lastState = paramInt2;
  }

  @Override
  public final void onQuitFullscreenEnd(String paramString, Object... paramArrayOfObject)
  {
    super.onQuitFullscreenEnd(paramString, paramArrayOfObject);
    // Message 2 makes VideoDetailHandler clamp the header translation to the current scroll.
    this.activity.uiHandler.sendEmptyMessage(2);
  }
}
