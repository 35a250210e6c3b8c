/*
 * Handles UI messages for the video screen, holding the activity through WeakReferenceHandler and
 * skipping all work when the object passed in is null. Message 0 reloads the video in obj;
 * VideoDetailPlayerListener and onPlayNext post it. Message 1 forces playback and sets player
 * state 2. Message 2, posted by onQuitFullscreenEnd, moves the header with the scroll.
 */
package com.oblalio.video;

import android.os.Message;
import android.view.View;

import com.oblalio.comm.util.WeakReferenceHandler;
import com.oblalio.game.data.model.GameVideoItem;

final class VideoDetailHandler extends WeakReferenceHandler
{
  final VideoDetailActivity activity;

  VideoDetailHandler(VideoDetailActivity paramVideoDetailActivity, VideoDetailActivity paramVideoDetailActivity1)
  {
    super(paramVideoDetailActivity1);
    this.activity = paramVideoDetailActivity;
  }

  @Override
  protected final void onMessage(Message paramMessage, Object paramObject)
  {
    VideoDetailActivity localVideoDetailActivity = (VideoDetailActivity)paramObject;
    if (localVideoDetailActivity != null)
      switch (paramMessage.what)
      {
      case 0:
      {
        localVideoDetailActivity.videoPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        GameVideoItem localGameVideoItem = (GameVideoItem)paramMessage.obj;
        this.activity.reloadVideo(localGameVideoItem);
        break;
      }
      case 1:
        this.activity.forcePlayVideo();
        this.activity.videoPlayer.setStateAndUi(2);
        break;
      // 2: moves the header up with the scroll but never past minTranslationY, which is expected
      // to be negative.
      case 2:
        // Example: scrollY 120 and minTranslationY -300 give -120; scrollY 500 gives -300.
        this.activity.translationY = Math.max(-this.activity.scrollY, this.activity.minTranslationY);
        this.activity.headerLayout.setTranslationY(this.activity.translationY);
        break;
      default:
        break;
      }
  }
}
