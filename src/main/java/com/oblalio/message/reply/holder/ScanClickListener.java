/*
 * Opens the picture viewer when a ReplyHolder thumbnail is clicked. A ScanRequest is built from
 * the holder's topic id and picture list, marked as coming from a thumbnail, and carries the
 * clicked view's id and the holder's message. It is passed to ChatLauncher.openScan with the
 * holder's context cast to Activity.
 */
package com.oblalio.message.reply.holder;

import android.app.Activity;
import android.view.View;

import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.message.model.ScanRequest;
import com.oblalio.message.model.ScanSource;

/**
 * 缩略图预览的点击事件监听器.
 */
final class ScanClickListener implements View.OnClickListener {
    /**
     * 当前 Adapter 条目的 Holder.
     */
    private final ReplyHolder holder;
    /**
     * 被点击的缩略图视图.
     */
    private final View itemView;

    /**
     * 创建预览监听器.
     *
     * @param holder   当前 Adapter条目的 Holder.
     * @param itemView 被点击的缩略图视图.
     */
    ScanClickListener(ReplyHolder holder, View itemView) {
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 and 2 build the same request; any other mode ignores the click.
        if (this.holder.mode == 0) {
            // The clicked thumbnail is identified by its view id, not by its position in the list.
            ScanRequest scanRequest = new ScanRequest(this.holder.topicId, this.holder.getPicList(),
                    ScanSource.SCAN_PIC_FROM_THUMBNAIL, false, this.itemView.getId(), "");
            scanRequest.setReplyMessage(this.holder.messageItem);
            ChatLauncher.openScan((Activity) this.holder.context, scanRequest);
        } else if (this.holder.mode == 2) {
            ScanRequest scanRequest = new ScanRequest(this.holder.topicId, this.holder.getPicList(),
                    ScanSource.SCAN_PIC_FROM_THUMBNAIL, false, this.itemView.getId(), "");
            scanRequest.setReplyMessage(this.holder.messageItem);
            ChatLauncher.openScan((Activity) this.holder.context, scanRequest);
        }
    }
}
