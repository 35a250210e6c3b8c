/*
 * Watches the title field. Each change shows a length tip once the title has 30 or more
 * characters, then refreshes the scan button.
 */
package com.oblalio.message.main;

import android.text.Editable;
import android.text.TextWatcher;

import com.oblalio.group.dd.R;

final class TitleTextWatcher
  implements TextWatcher
{
  final TopicInputActivity activity;

  TitleTextWatcher(TopicInputActivity activity)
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
    if (sequence != null)
    {
      // The check reads the whole field, not the change, so every further edit at 30 or more
      // characters repeats the toast.
      if (this.activity.strategyEdt.getText().length() >= 30)
        this.activity.showToast(this.activity.getResources().getString(R.string.message_input_title_nums_tips));
      this.activity.updateScanButton();
    }
  }
}
