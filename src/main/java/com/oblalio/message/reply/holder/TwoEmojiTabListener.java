/*
 * Handles a click on the second emoji tab, whose group starts right after the small pages; e.g. 3
 * small pages give pager index 3, with id 2.
 */
package com.oblalio.message.reply.holder;

import android.view.View;

final class TwoEmojiTabListener implements View.OnClickListener {
    /**
     * 表情面板.
     */
    private final EmojiPanel emojiPanel;

    /**
     * 创建切换到表情二选项卡的点击事件.
     *
     * @param panel 表情面板.
     */
    TwoEmojiTabListener(EmojiPanel panel) {
        this.emojiPanel = panel;
    }

    @Override
    public final void onClick(View view) {
        int offset = emojiPanel.smallItems.size();
        emojiPanel.selectTab(2, offset);
    }
}
