/*
 * Closes the preview activity when clicked; PreviewsTopicActivity attaches it to the title back
 * button.
 */
package com.oblalio.message.main;

import android.view.View;

final class FinishClickListener implements View.OnClickListener
{
  final PreviewsTopicActivity activity;

  FinishClickListener(PreviewsTopicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
