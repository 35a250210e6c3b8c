package com.oblalio.video;

import com.oblalio.comm.callback.CompletionCallback;

/**
 * Starts playback once the detail data has been set on the player.
 */
final class DelayedPlayTask implements CompletionCallback
{
  final VideoDetailActivity activity;

  DelayedPlayTask(VideoDetailActivity paramVideoDetailActivity)
  {
    this.activity = paramVideoDetailActivity;
  }

  @Override
  public final void onComplete()
  {
    // The screen may be closing by the time the data is set. Playback then does not start.
    if (!this.activity.isFinishing())
      this.activity.startPlayback();
  }
}
