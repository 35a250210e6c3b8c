/*
 * On click, checks the trimmed title and content with checkAndSubmit, passing false. If the check
 * passes, it opens PreviewsTopicActivity with the activity's messageDetail as the topic_msg_data
 * extra. hasContent guards against a second click while this runs and is cleared afterwards,
 * whatever the outcome.
 */
package com.oblalio.message.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.model.ReplyMessage;

final class PublishClickListener
  implements View.OnClickListener
{
  final TopicInputActivity activity;

  PublishClickListener(TopicInputActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (!this.activity.hasContent)
    {
      this.activity.hasContent = true;
      CommonUtils.hideSoftInput(this.activity.self);
      String title = this.activity.strategyEdt.getText().toString().trim();
      String content = this.activity.contentEdt.getText().toString().trim();
      if (TopicInputActivity.checkAndSubmit(this.activity, title, content, false))
      {
        Activity current = this.activity.self;
        ReplyMessage message = this.activity.messageDetail;
        // No preview starts without a message, even after a successful check.
        if (current != null && message != null)
        {
          Intent intent = new Intent(current, PreviewsTopicActivity.class);
          intent.putExtra("topic_msg_data", message);
          current.startActivity(intent);
        }
      }
      this.activity.hasContent = false;
    }
  }
}
