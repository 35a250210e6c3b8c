/*
 * Routes a click to VideoDetailActivity.shareVideo. SecondaryActionClickListener makes the same
 * call, so both buttons share one behavior.
 */
package com.oblalio.video;

import android.view.View;

final class PrimaryActionClickListener
  implements View.OnClickListener
{
  final VideoDetailActivity activity;

  PrimaryActionClickListener(VideoDetailActivity paramVideoDetailActivity)
  {
    this.activity = paramVideoDetailActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.shareVideo();
  }
}
