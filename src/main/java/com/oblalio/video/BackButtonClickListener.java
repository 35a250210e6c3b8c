/*
 * Routes a click to VideoDetailActivity.onBackPressed, so this button follows the same path as a
 * back press.
 */
package com.oblalio.video;

import android.view.View;

final class BackButtonClickListener
  implements View.OnClickListener
{
  final VideoDetailActivity activity;

  BackButtonClickListener(VideoDetailActivity paramVideoDetailActivity)
  {
    this.activity = paramVideoDetailActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.onBackPressed();
  }
}
