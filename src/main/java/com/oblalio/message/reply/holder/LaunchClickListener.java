/*
 * Opens the chat screen for a ReplyHolder's message on click, giving ChatLauncher the holder's
 * context as the Activity and that context's class name.
 */
package com.oblalio.message.reply.holder;

import android.app.Activity;
import android.view.View;

import com.oblalio.message.manager.ChatLauncher;

/**
 * 点击后跳转的监听器.
 */
final class LaunchClickListener implements View.OnClickListener {
    /**
     * 当前 Adapter 条目的 Holder.
     */
    private final ReplyHolder holder;

    /**
     * 创建跳转监听器.
     *
     * @param holder 当前 Adapter条目的 Holder.
     */
    LaunchClickListener(ReplyHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The cast throws ClassCastException if holder.context is not an Activity.
        ChatLauncher.launchChat((Activity) this.holder.context,
                this.holder.context.getClass().getName(), this.holder.messageItem);
    }
}
