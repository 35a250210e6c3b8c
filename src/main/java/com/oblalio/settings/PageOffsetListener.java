package com.oblalio.settings;

/**
 * A pager page told where the shared header stands when it becomes the current page, so its list
 * lines up under it.
 */
public interface PageOffsetListener {
    void onPageChanged(int topOffset);
}
