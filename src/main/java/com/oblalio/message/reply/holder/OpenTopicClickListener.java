/*
 * Click handler that ReplyItemHolder sets on each reply row; it asks the hosting ReplyActivity to
 * open the topic of the row's message.
 */
package com.oblalio.message.reply.holder;

import android.view.View;

import com.oblalio.message.reply.ReplyActivity;

final class OpenTopicClickListener implements View.OnClickListener {
    /**
     * 当前消息的统一管理器.
     */
    private final ReplyItemHolder holder;

    /**
     * 创建回复列表的点击事件监听器.
     *
     * @param holder 消息体的统一管理器.
     */
    OpenTopicClickListener(ReplyItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // holder.message is read at click time, so the latest bind() decides the topic; other
        // kinds of context make the click do nothing.
        if (this.holder.context instanceof ReplyActivity) {
            ((ReplyActivity) this.holder.context).openTopic(this.holder.message);
        }
    }
}
