/*
 * Handles a click on the fourth emoji tab by moving EmojiPanel to where the fourth group starts,
 * the small, two and three page counts summed, with tab id 4.
 */
package com.oblalio.message.reply.holder;

import android.view.View;

final class FourEmojiTabListener implements View.OnClickListener {
    /**
     * 表情面板.
     */
    private final EmojiPanel emojiPanel;

    /**
     * 创建切换到表情四选项卡的点击事件.
     *
     * @param panel 表情面板.
     */
    FourEmojiTabListener(EmojiPanel panel) {
        this.emojiPanel = panel;
    }

    @Override
    public final void onClick(View view) {
        int offset = emojiPanel.smallItems.size() + emojiPanel.twoItems.size() + emojiPanel.threeItems.size();
        emojiPanel.selectTab(4, offset);
    }
}
