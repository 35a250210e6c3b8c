/*
 * Implements DragItemCallback with no methods of its own and only holds the activity reference.
 */
package com.oblalio.message.main;

import com.oblalio.message.main.draglist.DragItemCallback;

final class DragItemListener
  implements DragItemCallback
{
  final TopicInputActivity activity;

  DragItemListener(TopicInputActivity activity)
  {
    this.activity = activity;
  }
}
