package com.oblalio.group.dd;

/**
 * Attribute sets read by index, in that index order (declared in the same order in res/values/attrs.xml, so each
 * array is in ascending id order as obtainAttributes needs).
 */
public final class Styleables {

    /** PagerSlidingTabStrip. */
    public static final int[] PAGER_SLIDING_TAB_STRIP = {
        R.attr.pstsSelectedTextColor,
        R.attr.pstsIndicatorColor,
        R.attr.pstsUnderlineColor,
        R.attr.pstsIndicatorHeight,
        R.attr.pstsUnderlineHeight,
        R.attr.pstsDividerPadding,
        R.attr.pstsTabPaddingLeftRight,
        R.attr.pstsScrollOffset,
        R.attr.pstsTabBackground,
        R.attr.pstsShouldExpand,
        R.attr.pstsTextAllCaps
    };

    /** ProgressButton; index 9 is not read. */
    public static final int[] PROGRESS_BUTTON = {
        R.attr.pbBackground,
        R.attr.pbLoadingBackground,
        R.attr.pbImage,
        R.attr.pbLoadingImage,
        R.attr.pbTextColor,
        R.attr.pbLoadingTextColor,
        R.attr.pbText,
        R.attr.pbLoadingText,
        R.attr.pbTextSize,
        R.attr.pbUnused,
        R.attr.pbDrawablePadding
    };

    /** BaseVideoPlayer: 0 barrage enabled. */
    public static final int[] videoPlayer = {
        R.attr.barrageEnabled
    };

    /**
     * No instances. Arrays are read by position, so inserting an attribute shifts every later
     * index that is read.
     */
    private Styleables() {
    }
}
