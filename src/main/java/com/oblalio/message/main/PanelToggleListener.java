/*
 * Toggles between the emoji panel and the keyboard. Whichever is open is hidden first, and the
 * other is shown 200 ms later by a scheduled callback.
 */
package com.oblalio.message.main;

import android.view.View;

import com.oblalio.message.manager.DelayScheduler;

final class PanelToggleListener
  implements View.OnClickListener
{
  final TopicInputActivity activity;

  PanelToggleListener(TopicInputActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.emojiFrame.getChildCount();
    if (TopicInputActivity.isEmojiPanelShowing(this.activity))
    {
      this.activity.hideEmojiPanel();
      // After 200 ms the keyboard is shown, so the panel and keyboard are not shown together
      // mid-transition.
      DelayScheduler.schedule(System.currentTimeMillis(), 200L, new ShowKeyboardCallback(this));
    }
    else
    {
      // The keyboard is hidden before the panel opens, the reverse of the order in the branch
      // above.
      this.activity.hideKeyboard();
      DelayScheduler.schedule(System.currentTimeMillis(), 200L, new ShowEmojiPanelCallback(this));
    }
  }
}
