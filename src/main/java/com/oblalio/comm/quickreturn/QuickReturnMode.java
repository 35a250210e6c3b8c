package com.oblalio.comm.quickreturn;

/**
 * this enum indicates QuickReturn Sample type
 * <p/>
 * 此枚举表示QuickReturn滚动类型。
 */
public enum QuickReturnMode {
    /**
     * HEADER moves only the header view, FOOTER only the footer, BOTH moves both.
     */
    HEADER,
    FOOTER,
    BOTH
}
