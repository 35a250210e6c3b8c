/*
 * On click, calls the static resetInput of TopicInputActivity, with no argument.
 */
package com.oblalio.message.main;

import android.view.View;

final class ResetClickListener
  implements View.OnClickListener
{
  final TopicInputActivity activity;

  ResetClickListener(TopicInputActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    TopicInputActivity.resetInput();
  }
}
