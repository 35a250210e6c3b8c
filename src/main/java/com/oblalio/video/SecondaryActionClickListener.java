/*
 * Routes a click to VideoDetailActivity.shareVideo, exactly as PrimaryActionClickListener does, so
 * either button starts the same share.
 */
package com.oblalio.video;

import android.view.View;

final class SecondaryActionClickListener
  implements View.OnClickListener
{
  final VideoDetailActivity activity;

  SecondaryActionClickListener(VideoDetailActivity paramVideoDetailActivity)
  {
    this.activity = paramVideoDetailActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.shareVideo();
  }
}
