/*
 * Touch handler that checks the activity's emoji panel state on ACTION_UP. With the panel open, it
 * schedules TouchPanelCallback 200 ms from now, and the keyboard stays hidden until then.
 */
package com.oblalio.message.main;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.oblalio.message.manager.DelayScheduler;

/**
 * On touch release, closes the emoji panel and then shows the keyboard, or just shows the keyboard.
 */
final class PanelTouchListener
  implements View.OnTouchListener
{
  /**
   * Shared with TouchPanelCallback, which reaches the activity through this field.
   */
  final TopicInputActivity activity;

  PanelTouchListener(TopicInputActivity activity)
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
        DelayScheduler.schedule(System.currentTimeMillis(), 200L, new TouchPanelCallback(this));
      }
      else
      {
        this.activity.showKeyboard();
      }
    }
    // The event is never consumed, so the view's default touch handling runs as well.
    return false;
  }
}
