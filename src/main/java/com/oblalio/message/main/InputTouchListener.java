/*
 * On finger release, closes the emoji panel and shows the keyboard 200 ms later through
 * InputTouchCallback. If no panel is open, it shows the keyboard at once.
 */
package com.oblalio.message.main;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.oblalio.message.manager.DelayScheduler;

final class InputTouchListener
  implements View.OnTouchListener
{
  final TopicInputActivity activity;

  InputTouchListener(TopicInputActivity activity)
  {
    this.activity = activity;
  }

  @Override
  @SuppressLint({"ClickableViewAccessibility"})
  public final boolean onTouch(View view, MotionEvent event)
  {
    int action = event.getAction();
    if (MotionEvent.ACTION_UP == action)
    {
      if (TopicInputActivity.isEmojiPanelShowing(this.activity))
      {
        this.activity.hideEmojiPanel();
        DelayScheduler.schedule(System.currentTimeMillis(), 200L, new InputTouchCallback(this));
      }
      else
      {
        this.activity.showKeyboard();
      }
    }
    // Returning false leaves the touch unconsumed, so the view's own handling still runs.
    return false;
  }
}
