/*
 * Marks the title field as the focused input by writing 0 into the activity's shared focusType;
 * the content field uses 1.
 */
package com.oblalio.message.main;

import android.view.View;

final class TitleFocusListener
  implements View.OnFocusChangeListener
{
  final TopicInputActivity activity;

  TitleFocusListener(TopicInputActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus)
      this.activity.focusType = 0;
  }
}
