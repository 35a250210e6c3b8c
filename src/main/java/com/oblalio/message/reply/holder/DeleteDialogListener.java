/*
 * On confirm, sends the delete request for the holder's reply by topic, reply and post id, and
 * DeleteCallback handles the result. On cancel, it only resets the holder's deleting state.
 */
package com.oblalio.message.reply.holder;

import com.oblalio.message.callback.MessageApi;
import com.oblalio.view.ReplyActionCallback;

/**
 * 删除回复对话框的监听器
 */
final class DeleteDialogListener
  implements ReplyActionCallback
{
  DeleteDialogListener(ReplyItemHolder2 itemHolder) {
	this.holder = itemHolder;
 }

final ReplyItemHolder2 holder;

  @Override
  public final void onConfirm()
  {
	  MessageApi.deleteReply(holder.activity,
		        holder.replyMessage.getTopicId(),
		        holder.replyMessage.getReplyId(),
		        holder.replyMessage.getPostId(),
		        new DeleteCallback(this));
  }

  @Override
  public final void onCancel()
  {
	  ReplyItemHolder2.resetDeleting(holder);
  }
}
