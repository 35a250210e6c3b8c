/*
 * Stand-in for the Tencent X5 WebSettings.LayoutAlgorithm (com.tencent.smtt.sdk.v), which no
 * registry serves; each value names the platform one.
 */
package com.tencent.smtt.sdk;

import android.webkit.WebSettings;

public enum v {
    NORMAL(WebSettings.LayoutAlgorithm.NORMAL);

    final WebSettings.LayoutAlgorithm platform;

    v(WebSettings.LayoutAlgorithm platform) {
        this.platform = platform;
    }
}
