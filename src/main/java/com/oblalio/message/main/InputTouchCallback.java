package com.oblalio.message.main;

import com.oblalio.comm.callback.CompletionCallback;

/**
 * Shows the keyboard after the 200 ms delay that follows closing the emoji panel.
 */
final class InputTouchCallback
  implements CompletionCallback
{
  final InputTouchListener listener;

  InputTouchCallback(InputTouchListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onComplete()
  {
    this.listener.activity.showKeyboard();
  }
}
