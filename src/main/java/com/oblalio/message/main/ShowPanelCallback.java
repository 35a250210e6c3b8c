package com.oblalio.message.main;

import com.oblalio.comm.callback.CompletionCallback;

/**
 * Shows the keyboard after the delay started when the emoji panel was already showing.
 */
final class ShowPanelCallback
  implements CompletionCallback
{
  final PanelToggleListener listener;

  ShowPanelCallback(PanelToggleListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onComplete()
  {
    this.listener.activity.showKeyboard();
  }
}
