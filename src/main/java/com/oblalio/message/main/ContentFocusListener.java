/*
 * Marks the content field as the focused input by writing 1 into the activity's shared focusType.
 */
package com.oblalio.message.main;

import android.view.View;

final class ContentFocusListener
  implements View.OnFocusChangeListener
{
  final TopicInputActivity activity;

  ContentFocusListener(TopicInputActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    // Losing focus leaves focusType as it was.
    if (hasFocus)
      this.activity.focusType = 1;
  }
}
