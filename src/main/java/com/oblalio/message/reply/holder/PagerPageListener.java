/*
 * Keeps EmojiPanel in step with swipes: each page selection redraws the tab highlight and dots for
 * that page's group, then records the group type and pager index through the panel's setters.
 */
package com.oblalio.message.reply.holder;

import android.support.v4.view.ViewPager;

import com.oblalio.message.model.EmojiItem;

/**
 * 表情页的滑动监听器
 */
final class PagerPageListener implements ViewPager.OnPageChangeListener {
    /**
     * 当前的表情页管理器.
     */
    private final EmojiPanel holder;

    /**
     * 创建当前表情页面的滑动监听器.
     *
     * @param holder 当前的表情页管理器.
     */
    PagerPageListener(EmojiPanel holder) {
        this.holder = holder;
    }

    @Override
    public final void onPageScrolled(int i, float v, int i2) {}

    @Override
    public final void onPageSelected(int index) {
        this.holder.updateDotsForPage(index);
        // 记录当前页的表情类型
        this.holder.setSelectedTab(((EmojiItem) this.holder.allItems.get(index)).getEmojiType());
        // 记录当前页码
        this.holder.setSelectedPage(index);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {}
}
