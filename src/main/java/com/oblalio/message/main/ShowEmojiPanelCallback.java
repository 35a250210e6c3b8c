package com.oblalio.message.main;

import com.oblalio.comm.callback.CompletionCallback;

/**
 * Opens the emoji panel once the delay after hiding the keyboard ends.
 */
final class ShowEmojiPanelCallback
  implements CompletionCallback
{
  final PanelToggleListener listener;

  ShowEmojiPanelCallback(PanelToggleListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onComplete()
  {
    // Runs once the delay ends, reaching the activity through the owning toggle listener.
    this.listener.activity.showEmojiPanel();
  }
}
