/*
 * Scroll listener that slides a header and/or footer view along with the list, as the builder's
 * QuickReturnMode selects. Each onScroll forwards the event to scrollListeners and measures the
 * position with ListViewScrollHelper. It then adds the change since the last call to headerOffset
 * or footerOffset, clamped, and applies the result as translationY. When the list goes idle and
 * snapping is enabled, onScrollStateChanged may animate a view over 100 ms to a resting
 * translation and set its stored offset to match. Both callbacks share the offsets and the last
 * position, so they must run on the same instance.
 */
package com.oblalio.comm.quickreturn;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a header and/or footer view along with the list scroll and
 * snaps it into place when scrolling stops.
 */
public final class QuickReturnListener implements AbsListView.OnScrollListener {

    /**
     * 滚动位置未增加时记录的方向
     */
    private int down = 1;

    /**
     * 滚动位置增加时记录的方向
     */
    private int none = -1;

    /**
     * 按位置记录的列表项高度
     */
    private SparseIntArray visibleHeights = new SparseIntArray();

    /**
     * totalScrollY
     * 上一次计算的滚动位置
     */
    private int totalScrollY = 0;

    /**
     * 校准偏移
     * headerOffset
     */
    private int headerOffset = 0;

    /**
     * 校准偏移
     * footerOffset
     */
    private int footerOffset = 0;

    /**
     * 上一次滚动方向
     */
    private int lastDirection = 0;

    /**
     * mode
     * 模式
     */
    private final QuickReturnMode mode;

    /**
     * 需要转发滚动事件的其他监听器
     */
    private List<AbsListView.OnScrollListener> scrollListeners = new ArrayList<>();

    /**
     * 头部视图
     */
    private final View headerView;

    /**
     * 头部高度
     */
    private final int headerHeight;

    /**
     * 底部视图
     */
    private final View footerView;

    /**
     * 应该隐藏的脚步高度
     * footerHeight
     */
    private final boolean enabledPlaceholder = false;

    /**
     * Used as a positive amount. footerOffset stays between -footerHeight and 0, and the footer is
     * translated by -footerOffset, so it moves down by at most footerHeight.
     */
    private final int footerHeight;

    /**
     * 停止滚动时是否让视图归位
     */
    private final boolean enabled;

    /**
     * 构建和初始化view所需的字段
     * constructor to provide builder instance to initialize view require field
     *
     * @param inBuilder builder
     */
    QuickReturnListener(QuickReturnBuilder inBuilder) {
        // Copies the builder's values once, so later setter calls on that builder do not reach
        // this listener.
        this.mode = inBuilder.mode;

        this.headerView = inBuilder.headerView;
        this.headerHeight = inBuilder.headerHeight;

        this.footerView = inBuilder.footerView;
        this.footerHeight = inBuilder.footerHeight;

        this.enabled = inBuilder.enabled;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // notify others that user interact with list
        // 通知其他监听器
        for (AbsListView.OnScrollListener l : scrollListeners) {
            // Other listeners get every state change, whether or not snapping follows.
            l.onScrollStateChanged(view, scrollState);
        }
        // Snapping runs only when the list comes to rest and enable() was called on the builder.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && enabled) {

            int minHeaderTranslation = -headerHeight / 2;
            // Half the footer height is the snap threshold; footerHeight 100 gives 50.
            int minFooterTranslation = footerHeight / 2;

            switch (mode) {
                case HEADER:
                    if (-headerOffset > 0 && -headerOffset < minHeaderTranslation) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(headerView, "translationY", new float[]{ViewHelper.getTranslationY(headerView), 0.0F});
                        // Each snap animates from the view's current translationY, so it starts
                        // wherever scrolling left the view.
                        animator.setDuration(100L);
                        animator.start();
                        headerOffset = 0;
                    } else if (-headerOffset < -headerHeight && -headerOffset >= minHeaderTranslation) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(headerView, "translationY", new float[]{ViewHelper.getTranslationY(headerView), headerHeight});
                        animator.setDuration(100L);
                        animator.start();
                        headerOffset = headerHeight;
                    }
                    break;
                case FOOTER:
                    // Example with footerHeight 100: footerOffset -30 means a translation of 30,
                    // below 50, so the footer slides back to 0. An offset of -60 is at or past 50,
                    // so the footer slides down to 100.
                    if (-footerOffset > 0 && -footerOffset < minFooterTranslation) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(footerView, "translationY", new float[]{ViewHelper.getTranslationY(footerView), 0.0F});
                        animator.setDuration(100L);
                        animator.start();
                        footerOffset = 0;
                    } else if (-footerOffset < footerHeight && -footerOffset >= minFooterTranslation) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(footerView, "translationY", new float[]{ViewHelper.getTranslationY(footerView), footerHeight});
                        animator.setDuration(100L);
                        animator.start();
                        // Stored negated because onScroll applies -footerOffset, so later
                        // scrolling continues from the snapped position.
                        footerOffset = -footerHeight;
                    }
                    break;
                case BOTH:
                    if (-headerOffset > 0 && -headerOffset < minHeaderTranslation) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(headerView, "translationY", new float[]{ViewHelper.getTranslationY(headerView), 0.0F});
                        animator.setDuration(100L);
                        animator.start();
                        headerOffset = 0;
                    } else if (-headerOffset < -headerHeight && -headerOffset >= minHeaderTranslation) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(headerView, "translationY", new float[]{ViewHelper.getTranslationY(headerView), headerHeight});
                        animator.setDuration(100L);
                        animator.start();
                        headerOffset = headerHeight;
                    }
                    // In BOTH mode the header and the footer are judged separately, with the same
                    // rules as in their single modes.
                    if (-footerOffset > 0 && -footerOffset < minFooterTranslation) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(footerView, "translationY", new float[]{ViewHelper.getTranslationY(footerView), 0.0F});
                        animator.setDuration(100L);
                        animator.start();
                        footerOffset = 0;
                    } else if (-footerOffset < footerHeight && -footerOffset >= minFooterTranslation) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(footerView, "translationY", new float[]{ViewHelper.getTranslationY(footerView), footerHeight});
                        animator.setDuration(100L);
                        animator.start();
                        footerOffset = -footerHeight;
                    }
                    break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // notify others that list are scrolling.
        // 通知其他监听器。
        for (AbsListView.OnScrollListener l : scrollListeners) {
            l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // Passes this listener's own visibleHeights, so heights seen on earlier calls keep adding
        // up.
        final int currentScrollY = ListViewScrollHelper.computeScrollPosition(view, visibleHeights);

        // Positive when the position shrank since the last call, negative when it grew.
        int diff = (totalScrollY - currentScrollY);
        if (diff < 0) {

            // The first call on which the position grows after one where it did not is dropped.
            // For example, 100 then 90 records down; 120 gives diff -30, reset to 0; 150 gives
            // -30, which is applied.
            if (lastDirection == down) {
                diff = 0;
            }

            lastDirection = none;

        } else {

            lastDirection = down;
        }

        // A zero diff leaves both views where they are, but the position is still saved below.
        if (diff != 0) {

            switch (mode) {
                case HEADER:
                    if (diff < 0) {
                        headerOffset = Math.max(headerOffset + diff, headerHeight);
                    } else {
                        headerOffset = Math.min(Math.max(headerOffset + diff, headerHeight), 0);
                    }
                    ViewHelper.setTranslationY(headerView, headerOffset);
                    break;
                case FOOTER:
                    if (diff < 0) {
                        // Example: footerHeight 100, footerOffset -80 and diff -40 give max(-120,
                        // -100) = -100, so the footer goes down by 100 at most.
                        footerOffset = Math.max(footerOffset + diff, -footerHeight);
                    } else {
                        // Scrolling back raises the offset toward 0 and never past it; -100 plus
                        // diff 30 gives -70.
                        footerOffset = Math.min(Math.max(footerOffset + diff, -footerHeight), 0);
                    }
                    // Negated so a negative stored offset moves the footer down by that many
                    // pixels.
                    ViewHelper.setTranslationY(footerView, -footerOffset);
                    break;
                case BOTH:
                    if (diff < 0) {
                        headerOffset = Math.max(headerOffset + diff, headerHeight);
                        footerOffset = Math.max(footerOffset + diff, -footerHeight);
                    } else {
                        headerOffset = Math.min(Math.max(headerOffset + diff, headerHeight), 0);
                        footerOffset = Math.min(Math.max(footerOffset + diff, -footerHeight), 0);
                    }
                    // The header takes headerOffset as its translation unchanged, while the footer
                    // takes it negated.
                    ViewHelper.setTranslationY(headerView, headerOffset);
                    ViewHelper.setTranslationY(footerView, -footerOffset);
                    break;
            }
        }

        // Saved after the offsets are applied, so the next diff is measured from this position.
        totalScrollY = currentScrollY;
    }
}
