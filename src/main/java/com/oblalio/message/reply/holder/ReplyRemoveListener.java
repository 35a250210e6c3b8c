/*
 * Keeps a ReplyHolder's picture path list and count in step when a path is removed from its
 * picture grid. It puts the holder's moreView back at the front of picContainer when the grid has
 * 8 children and is not expanded.
 */
package com.oblalio.message.reply.holder;

import com.oblalio.message.reply.view.OnPathRemovedListener;

/**
 * 图片路径被移除时的监听器.
 */
final class ReplyRemoveListener implements OnPathRemovedListener {
    /**
     * 当前 Adapter 条目的 Holder.
     */
    private final ReplyHolder holder;

    /**
     * 创建移除监听器.
     *
     * @param holder 当前 Adapter条目的 Holder.
     */
    ReplyRemoveListener(ReplyHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onPathRemoved(String item) {
        // remove(Object) drops only the first match of a duplicated path; the count below is
        // refreshed even when the path was not in the list.
        if (this.holder.pathList.contains(item)) {
            this.holder.pathList.remove(item);
        }
        ReplyHolder.updatePicCount(this.holder, this.holder.pathList.size());
        if (this.holder.picContainer.getChildCount() == 8 && !this.holder.isExpanded) {
            // 把 moreView 插到父布局第一个view的位置.
            this.holder.picContainer.addView(this.holder.moreView, 0);
            ReplyHolder.refreshPicLayout(this.holder);
        }
    }
}
