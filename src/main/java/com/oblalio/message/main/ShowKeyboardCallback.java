package com.oblalio.message.main;

import com.oblalio.comm.callback.CompletionCallback;

/**
 * Shows the keyboard after the delay started when the emoji panel was already showing.
 */
final class ShowKeyboardCallback
  implements CompletionCallback
{
  final PanelToggleListener listener;

  ShowKeyboardCallback(PanelToggleListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onComplete()
  {
    // Runs once the delay ends, reaching the activity through the owning toggle listener.
    this.listener.activity.showKeyboard();
  }
}
