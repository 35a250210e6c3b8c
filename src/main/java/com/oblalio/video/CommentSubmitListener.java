/*
 * On send, shows the sent text through the player's showToast, but only when
 * LoginActivity.checkLogin with 1003 returns true and a player exists.
 */
package com.oblalio.video;

import com.oblalio.aini.LoginActivity;
import com.oblalio.game.view.SendCallback;

final class CommentSubmitListener implements SendCallback
{
  final VideoDetailActivity activity;

  CommentSubmitListener(VideoDetailActivity paramVideoDetailActivity)
  {
    this.activity = paramVideoDetailActivity;
  }

  @Override
  public final void onSend(String paramString)
  {
    if ((LoginActivity.checkLogin(this.activity, 1003)) && (this.activity.videoPlayer != null))
      this.activity.videoPlayer.showToast(paramString);
  }
}
