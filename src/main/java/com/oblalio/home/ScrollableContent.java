package com.oblalio.home;

/**
 * Marks a tab page whose list scroll moves the screen's collapsing header.
 */
public interface ScrollableContent {
}
