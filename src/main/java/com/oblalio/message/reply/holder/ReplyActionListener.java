/*
 * On confirm, deletes the reply from the local store and posts MessageEvent 103 with it. Cancel
 * does nothing.
 */
package com.oblalio.message.reply.holder;

import com.oblalio.message.model.MessageEvent;
import com.oblalio.message.model.MessageEventExtra;
import com.oblalio.view.ReplyActionCallback;

import de.greenrobot.event.EventBus;

final class ReplyActionListener
  implements ReplyActionCallback
{
  ReplyActionListener(ReplyItemHolder2 itemHolder)
  {
  	this.holder = itemHolder;
  }

final ReplyItemHolder2 holder;

  @Override
  public final void onConfirm()
  {
	  holder.messageStore.deleteMessage(holder.context, holder.replyMessage.getMessageId());
    EventBus.getDefault().post(new MessageEvent(103, new MessageEventExtra(0, this.holder.replyMessage)));
  }

  @Override
  public final void onCancel()
  {
  }
}
