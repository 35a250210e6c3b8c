package com.oblalio.comm.quickreturn;

import android.view.View;

/**
 * Builder for {@link QuickReturnListener}; the {@link QuickReturnMode} is given to the constructor.
 */
public final class QuickReturnBuilder {

    /**
     * headerView
     */
    View headerView = null;

    /**
     * 头部高度
     */
    int headerHeight = 0;

    /**
     * 底部视图
     * footerView
     */
    View footerView = null;

    /**
     * 应该隐藏的脚步高度
     * footerHeight
     */
    int footerHeight = 0;

    /**
     * 停止滚动时是否让视图归位
     */
    boolean enabled = false;

    /**
     * 模式
     * mode
     */
    final QuickReturnMode mode;

    /**
     * constructor for building QuickReturn Scroll, pass type of QuickReturn
     *
     * @param inMode QuickReturn Mode
     */
    public QuickReturnBuilder(QuickReturnMode inMode) {
        // The mode is fixed here and cannot be changed by later setter calls.
        this.mode = inMode;
    }

    /**
     * pass header view to QuickReturnBuilder, for the HEADER and BOTH modes.
     *
     * @param inHeaderView header view
     * @return QuickReturnBuilder
     */
    public QuickReturnBuilder setHeaderView(View inHeaderView) {
        this.headerView = inHeaderView;
        return this;
    }

    /**
     * pass header expected headerHeight to this builder
     *
     * @param inHeaderHeight header view expected headerHeight
     * @return QuickReturnBuilder
     */
    public QuickReturnBuilder setHeaderHeight(int inHeaderHeight) {
        this.headerHeight = inHeaderHeight;
        return this;
    }

    /**
     * pass footer view to QuickReturnBuilder, it is application hide footer view.
     *
     * @param inFooterView footer view
     * @return QuickReturnBuilder
     */
    public QuickReturnBuilder setFooterView(View inFooterView) {
        this.footerView = inFooterView;
        return this;
    }

    /**
     * 通过预期的footerHeight到这个buillder
     * pass footer expected footerHeight to this buillder
     *
     * @param inFooterHeight footer view expected footerHeight
     * @return QuickReturnBuilder
     */
    public QuickReturnBuilder setFooterHeight(int inFooterHeight) {
        // Pixel distance the listener lets the footer slide down. Footer movement is clamped to
        // this and the footer snaps to it.
        this.footerHeight = inFooterHeight;
        return this;
    }

    /**
     * Makes the views snap into place when scrolling stops.
     *
     * @return QuickReturnBuilder
     */
    public QuickReturnBuilder enable() {
        // Without this call the listener never animates the views into place when scrolling stops.
        enabled = true;
        return this;
    }

    /**
     * return QuickReturnListener, method to build a QuickReturn instance.
     *
     * @return QuickReturnListener
     */
    public QuickReturnListener build() {
        // The listener copies the fields now, so later changes to this builder do not reach
        // listeners already built.
        return new QuickReturnListener(this);
    }
}
