/*
 * Handles a click on the small emoji tab: the small group comes first in the pager list, so it
 * selects tab 0 at pager index 0.
 */
package com.oblalio.message.reply.holder;

import android.view.View;

/**
 * 切换到小表情选项卡的点击事件.
 */
final class SmallEmojiTabListener implements View.OnClickListener {
    /**
     * 表情面板.
     */
    private final EmojiPanel emojiPanel;

    /**
     * 创建切换到小表情选项卡的点击事件.
     *
     * @param panel 表情面板.
     */
    SmallEmojiTabListener(EmojiPanel panel) {
        this.emojiPanel = panel;
    }

    @Override
    public final void onClick(View view) {
        emojiPanel.selectTab(0, 0);
    }
}
