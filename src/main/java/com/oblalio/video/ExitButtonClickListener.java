/*
 * Routes a click to VideoDetailActivity.onBackPressed, the same call BackButtonClickListener
 * makes, so this button also acts as a back press.
 */
package com.oblalio.video;

import android.view.View;

final class ExitButtonClickListener
  implements View.OnClickListener
{
  final VideoDetailActivity activity;

  ExitButtonClickListener(VideoDetailActivity paramVideoDetailActivity)
  {
    this.activity = paramVideoDetailActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.onBackPressed();
  }
}
