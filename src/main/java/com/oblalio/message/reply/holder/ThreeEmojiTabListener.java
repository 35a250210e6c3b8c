/*
 * Handles a click on the third emoji tab: its group starts after the small and two groups' pages,
 * so that sum goes to selectTab with id 3.
 */
package com.oblalio.message.reply.holder;

import android.view.View;

final class ThreeEmojiTabListener implements View.OnClickListener {
    /**
     * 表情面板.
     */
    private final EmojiPanel emojiPanel;

    /**
     * 创建切换到表情三选项卡的点击事件.
     *
     * @param panel 表情面板.
     */
    ThreeEmojiTabListener(EmojiPanel panel) {
        this.emojiPanel = panel;
    }

    @Override
    public final void onClick(View view) {
        int offset = emojiPanel.smallItems.size() + emojiPanel.twoItems.size();
        emojiPanel.selectTab(3, offset);
    }
}
