/*
 * When a drag of a list item begins, hides the soft input of the activity held in its self field.
 */
package com.oblalio.message.main;

import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.main.draglist.DragStartCallback;

final class DragStartHandler
  implements DragStartCallback
{
  final TopicInputActivity activity;

  DragStartHandler(TopicInputActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDragStart()
  {
    CommonUtils.hideSoftInput(this.activity.self);
  }
}
