/*
 * Handles a click on the fifth emoji tab: the fifth group starts after the pages of the four
 * groups before it, so that sum is passed with tab id 5.
 */
package com.oblalio.message.reply.holder;

import android.view.View;

final class FiveEmojiTabListener implements View.OnClickListener {
    /**
     * 表情面板.
     */
    private final EmojiPanel emojiPanel;

    /**
     * 创建切换到表情五选项卡的点击事件.
     *
     * @param panel 表情面板.
     */
    FiveEmojiTabListener(EmojiPanel panel) {
        this.emojiPanel = panel;
    }

    @Override
    public final void onClick(View view) {
        int offset = emojiPanel.smallItems.size() + emojiPanel.twoItems.size() + emojiPanel.threeItems.size() +
                emojiPanel.fourItems.size();
        emojiPanel.selectTab(5, offset);
    }
}
