/*
 * Runnable that saves or deletes the activity's draft, and acts only when sourceType is 1. With
 * sendTopic true it fills the draft, creating it on first use, from the trimmed title, the content
 * and images of a SendInfo built from the content, and the channel and topic keys. It then saves
 * the draft under inputType. With sendTopic false it deletes the draft named by draftTitle.
 */
package com.oblalio.message.main;

import com.oblalio.message.main.bean.DraftData;
import com.oblalio.message.main.bean.SendInfo;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.message.data.MessageSender;

final class DraftSaveTask
  implements Runnable
{
  private final boolean sendTopic;
  final TopicInputActivity activity;

  DraftSaveTask(TopicInputActivity activity, boolean sendTopic)
  {
    this.activity = activity;
    this.sendTopic = sendTopic;
  }

  @Override
  public final void run()
  {
    if (this.activity.sourceType == 1)
    {
      if (this.activity.draft == null)
        this.activity.draft = new DraftData();
      if (this.sendTopic)
      {
        String title = this.activity.strategyEdt.getText().toString().trim();
        String content = this.activity.contentEdt.getText().toString().trim();
        int contentType = MessageTextUtils.getContentType(content, this.activity.picItems);
        SendInfo sendInfo = TopicInputActivity.buildSendInfo(this.activity, content, contentType);
        this.activity.draft.setChannelId(this.activity.channelBean.getChannelId());
        // Without messageDetail, the topic, context and reply keys are stored as empty strings.
        this.activity.draft.setTopicId(this.activity.messageDetail != null ? this.activity.messageDetail.getUuid() : "");
        this.activity.draft.setTitle(title);
        this.activity.draft.setContent(sendInfo.getContent());
        this.activity.draft.setImages(sendInfo.getImages());
        this.activity.draft.setContextKey(this.activity.messageDetail != null ? this.activity.messageDetail.getContextKey() : "");
        this.activity.draft.setReplyKey(this.activity.messageDetail != null ? this.activity.messageDetail.getReplyKey() : "");
        // The time is stamped when the draft is saved, in milliseconds since the epoch.
        this.activity.draft.setTime(System.currentTimeMillis());
        MessageSender.saveDraft(this.activity.self, this.activity.draft, this.activity.inputType);
      }
      else
      {
        MessageSender.deleteDraft(this.activity.self, this.activity.draftTitle);
      }
    }
  }
}
