package com.oblalio.aini.share;

/**
 * Sharing of pages; keeps the address of the page shared last for the share statistics.
 */
public final class ShareDialog {
    /**
     * Starts as empty, not null. It is a static that any code can read or write.
     */
    public static String shareUrl = "";

    private ShareDialog() {
    }
}
