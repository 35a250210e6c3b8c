/*
 * Estimates how far an AbsListView has scrolled in pixels, a total the list cannot give once items
 * leave the top. Each call records the first visible child's height under its adapter position in
 * the caller's SparseIntArray. It then adds the recorded heights of all earlier positions to the
 * hidden part of that child; positions never recorded count as 0. The two methods give the same
 * value, and the same map must be passed on every call for the sum to grow.
 */
package com.oblalio.comm.quickreturn;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;

public final class ListViewScrollHelper {

    /**
     * Sum of the recorded heights of the items above the first visible one
     * plus the hidden part of the first visible item.
     */
    public static int computeScrollPosition(AbsListView inAbsListView, SparseIntArray inVisibleHeights) {

        View topChild = inAbsListView.getChildAt(0);
        if (topChild == null) {
            // An empty list has no children, so the method returns 0 and leaves the map untouched.
            return 0;
        }
        // 第一个可见项被滚出的部分
        int offset = -topChild.getTop();

        // 前面各项高度之和
        int headerOffset = 0;
        // 第一可见ListView列表Item位置
        final int visItemIdx = inAbsListView.getFirstVisiblePosition();
        inVisibleHeights.put(visItemIdx, topChild.getHeight());

        // 小于0则为0
        if (offset < 0) {
            offset = 0;
        }

        int pos = 0;
        // Example: first visible position 3, recorded heights 100, none and 120 for positions 0 to
        // 2, and the top child at top -30 give 220 + 30 = 250.
        for (int i = visItemIdx; pos < i; pos++) {
            if (inVisibleHeights.get(pos) != 0) {
                headerOffset += inVisibleHeights.get(pos);
            }
        }

        // 累计滚动Y轴距离
        int totalScrollY = headerOffset;
        return totalScrollY + offset;
    }


    /**
     * Same result as {@link #computeScrollPosition(AbsListView, SparseIntArray)}.
     */
    public static int computeScrollOffset(AbsListView inListView, SparseIntArray inVisibleHeights) {

        View topChild = inListView.getChildAt(0);
        if (topChild == null) {
            return 0;
        }
        int offset = -topChild.getTop();

        // 前面各项高度之和
        int headerOffset = 0;
        // 第一可见ListView列表Item位置
        final int visItemIdx = inListView.getFirstVisiblePosition();
        inVisibleHeights.put(inListView.getFirstVisiblePosition(), topChild.getHeight());

        // 小于0则为0
        if (offset < 0) {
            offset = 0;
        }
        for (int i = 0; i < visItemIdx; i++) {
            if (inVisibleHeights.get(i) != 0) {
                headerOffset += inVisibleHeights.get(i);
            }
        }
        return headerOffset + offset;
    }
}
