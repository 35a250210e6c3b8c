/*
 * Applies a drag move to the picture adapter by removing the item at from and inserting it at to.
 */
package com.oblalio.message.main;

import com.oblalio.message.main.bean.PicItem;
import com.oblalio.message.main.draglist.DragMoveCallback;

final class TopicMoveListener
  implements DragMoveCallback
{
  final TopicInputActivity activity;

  TopicMoveListener(TopicInputActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDragMove(int from, int to)
  {
    // A move onto its own slot changes nothing.
    if (from != to)
    {
      PicItem item = this.activity.picAdapter.getItem(from);
      this.activity.picAdapter.removeItem(from);
      this.activity.picAdapter.insertItem(item, to);
    }
  }
}
