/*
 * Passes header player events to the activity. Hidden and shown map to hidePlayer and showPlayer,
 * and a play request is posted as message 0 so VideoDetailHandler reloads that video on the
 * handler's thread.
 */
package com.oblalio.video;

import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.video.header.VideoHeaderCallback;

final class VideoDetailPlayerListener
  implements VideoHeaderCallback
{
  final VideoDetailActivity activity;

  VideoDetailPlayerListener(VideoDetailActivity paramVideoDetailActivity)
  {
    this.activity = paramVideoDetailActivity;
  }

  @Override
  public final void onPlayerHidden()
  {
    this.activity.hidePlayer();
  }

  @Override
  public final void onPlayVideo(GameVideoItem paramGameVideoItem)
  {
    this.activity.uiHandler.obtainMessage(0, paramGameVideoItem).sendToTarget();
  }

  @Override
  public final void onPlayerShown()
  {
    this.activity.showPlayer();
  }
}
