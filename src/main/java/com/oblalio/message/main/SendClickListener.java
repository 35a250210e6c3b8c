/*
 * Sends the previewed topic when clicked, after a network check and a sensitive-word check on the
 * content. It re-encodes as HTML the content that the preview decoded, and loads image info when
 * there are image paths. It then posts the message, broadcasts the refresh action with the topic's
 * uuid, and closes the preview.
 */
package com.oblalio.message.main;

import android.content.Intent;
import android.view.View;

import com.oblalio.comm.util.ClockUtils;
import com.oblalio.comm.util.HtmlUtils;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.group.dd.R;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.settings.floatdialog.KeywordFilter;
import com.oblalio.view.ToastDialogs;

final class SendClickListener implements View.OnClickListener
{
  final PreviewsTopicActivity activity;

  SendClickListener(PreviewsTopicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (!this.activity.submitting)
    {
      // Set before any check and never reset here, so at most one send attempt runs per preview.
      this.activity.submitting = true;
      if (RequestUtils.checkNetwork(this.activity.activity))
      {
        if (KeywordFilter.containsSensitiveWord(this.activity.topicMsg.getContent()))
        {
          ToastDialogs.showToast(this.activity.activity, this.activity.getResources().getString(R.string.name_protect));
        }
        else
        {
          this.activity.topicMsg.setContent(HtmlUtils.encodeText(this.activity.topicMsg.getContent()));
          // A send time of 0 or less is left untouched. Otherwise it is replaced by the server
          // time, after the clock is synced if needed.
          if (this.activity.topicMsg.getSendTime() > 0L)
          {
            ClockUtils.getInstance(this.activity.activity).syncIfNotEffective();
            long time = ClockUtils.getServerTime();
            this.activity.topicMsg.setSendTime(time);
          }
          if ((this.activity.topicMsg.getImagePaths() != null) && (this.activity.topicMsg.getImagePaths().length > 0))
            this.activity.topicMsg = MessageParser.loadImageInfo(this.activity.activity.getApplicationContext(), this.activity.topicMsg);
          MessageParser.postMessage(this.activity.activity, this.activity.topicMsg);
          Intent intent = new Intent("com.oblalio.group.ddcom.wem.messageBROADCAST_DEFINE_REFRESH_SEND_TOPIC_MSG");
          intent.putExtra("main_uuid", this.activity.topicMsg.getUuid());
          this.activity.sendBroadcast(intent);
          this.activity.finish();
        }
      }
    }
  }
}
