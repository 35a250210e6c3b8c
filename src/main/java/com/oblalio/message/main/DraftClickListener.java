/*
 * On click, resets MessageTextUtils. If hasTitle does not mark a submit as running, it passes the
 * trimmed title and content to checkAndSubmit with true.
 */
package com.oblalio.message.main;

import android.view.View;

import com.oblalio.message.manager.MessageTextUtils;

final class DraftClickListener
  implements View.OnClickListener
{
  final TopicInputActivity activity;

  DraftClickListener(TopicInputActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    TopicInputActivity current = this.activity.self;
    MessageTextUtils.reset();
    if (!this.activity.hasTitle)
    {
      this.activity.hasTitle = true;
      String title = this.activity.strategyEdt.getText().toString().trim();
      String content = this.activity.contentEdt.getText().toString().trim();
      // hasTitle keeps the submit's result, so only a false result lets a later click submit
      // again.
      this.activity.hasTitle = TopicInputActivity.checkAndSubmit(this.activity, title, content, true);
    }
  }
}
