/*
 * Handles each edit of the content field. A change the watcher caused itself is skipped once; any
 * other edit goes to the activity's sending handler, or has its emoji text swapped for drawables,
 * and then the cursor is restored. In both cases it ends by refreshing the activity state and the
 * scan button.
 */
package com.oblalio.message.main;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

import com.oblalio.comm.util.EmojiSpans;

final class ContentTextWatcher
  implements TextWatcher
{
  /**
   * True only between the watcher's own setText and the onTextChanged call that setText triggers.
   */
  boolean ignoreNextChange;
  final TopicInputActivity activity;

  ContentTextWatcher(TopicInputActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence sequence, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence sequence, int start, int before, int count)
  {
    // skips the change caused by the watcher's own setText
    if (this.ignoreNextChange)
    {
      this.ignoreNextChange = false;
    }
    else
    {
      // A null sequence returns before the state and scan button refresh at the end.
      if (sequence == null)
        return;
      Editable text = this.activity.contentEdt.getText();
      if (this.activity.sending)
      {
        TopicInputActivity.onSendingChanged(this.activity);
      }
      else
      {
        // Set only when setText follows, so just the change it triggers is skipped.
        Activity currentActivity = this.activity.mActivity;
        if (EmojiSpans.containsEmoji(text.toString()))
        {
          this.ignoreNextChange = true;
          this.activity.contentEdt.setText(EmojiSpans.replaceEmojiWithDrawables(this.activity.mActivity, text.toString()));
        }
      }
      // After an insertion the cursor sits past the new text: start 4 with count 2 gives 6. A pure
      // deletion has count 0, so the cursor stays at start.
      this.activity.contentEdt.setSelection(count > 0 ? start + count : start);
    }
    TopicInputActivity.refreshState(this.activity);
    this.activity.updateScanButton();
  }
}
