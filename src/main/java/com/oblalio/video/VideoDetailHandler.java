package com.oblalio.video;

import android.os.Message;

import com.oblalio.comm.util.WeakReferenceHandler;
import com.oblalio.game.model.video.GameVideoItem;

/**
 * Handles the activity's UI messages; the weakly held activity may be cleared, and then the
 * message is dropped.
 */
final class VideoDetailHandler extends WeakReferenceHandler
{
  final VideoDetailActivity activity;

  VideoDetailHandler(VideoDetailActivity paramVideoDetailActivity, VideoDetailActivity paramVideoDetailActivity1)
  {
    super(paramVideoDetailActivity1);
    this.activity = paramVideoDetailActivity;
  }

  @Override
  protected final void handleMessage(Message paramMessage, Object paramObject)
  {
    VideoDetailActivity localVideoDetailActivity = (VideoDetailActivity)paramObject;
    if (localVideoDetailActivity != null)
      switch (paramMessage.what)
      {
      // 0: shows the system UI again and plays the GameVideoItem carried in obj.
      case 0:
      {
        localVideoDetailActivity.videoPlayer.setSystemUiVisibility(0);
        GameVideoItem localGameVideoItem = (GameVideoItem)paramMessage.obj;
        VideoDetailActivity.playVideoItem(this.activity, localGameVideoItem);
        break;
      }
      // 1: resets the player and puts it in UI state 2.
      case 1:
        this.activity.resetPlayer();
        this.activity.videoPlayer.setUiState(2);
        break;
      // 2: moves the header up with the scroll but never past headerOffset, which is expected to
      // be negative.
      case 2:
        this.activity.headerTranslationY = Math.max(-this.activity.scrollY, this.activity.headerOffset);
        this.activity.headerLayout.setTranslationY(this.activity.headerTranslationY);
        break;
      default:
        break;
      }
  }
}
