package com.oblalio.view;

/**
 * Plain mutable holder for one progress bar's values, with no range checks.
 */
public final class LevelItem {
    public String label; // 标签

    public int progress; // 当前值

    public int secondaryProgress;// 副进度值

    public int max;// 总值

    public int interval; // 所传总div的份数
}
