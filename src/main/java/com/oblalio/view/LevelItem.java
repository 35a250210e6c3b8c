package com.oblalio.view;

/**
 * Plain mutable holder for one progress bar's values (one level step of the experience bar), with
 * no range checks.
 */
public final class LevelItem {
    public String label; // 标签

    public int progress; // 当前值

    public int secondaryProgress;// 副进度值

    public int max;// 总值

    public int interval; // 所传总div的份数

    public int level; // 等级

    public int levelExp; // 本级升级所需经验

    public int baseExp; // 起始经验

    public int exp; // 结束经验

    public String smallIcon; // 等级小图标
}
