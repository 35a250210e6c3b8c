package com.oblalio.message.main;

import com.oblalio.comm.callback.CompletionCallback;

/**
 * Shows the keyboard once the delay after closing the emoji panel ends.
 */
final class TouchPanelCallback
  implements CompletionCallback
{
  final PanelTouchListener listener;

  TouchPanelCallback(PanelTouchListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onComplete()
  {
    this.listener.activity.showKeyboard();
  }
}
