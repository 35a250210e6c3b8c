/*
 * Stand-in for the Tencent X5 WebSettings (com.tencent.smtt.sdk.u), which no registry serves.
 * It hands each call on to the platform android.webkit.WebSettings of the view.
 */
package com.tencent.smtt.sdk;

import android.webkit.WebSettings;

public class u {
    private final WebSettings settings;

    u(WebSettings settings) {
        this.settings = settings;
    }

    /** setBlockNetworkImage(boolean): on while the first page loads, off once it has finished. */
    public void a(boolean block) {
        settings.setBlockNetworkImage(block);
    }

    /** getBlockNetworkImage() */
    public boolean b() {
        return settings.getBlockNetworkImage();
    }

    /** getUserAgentString() */
    public String a() {
        return settings.getUserAgentString();
    }

    /** setLayoutAlgorithm */
    public void a(v algorithm) {
        settings.setLayoutAlgorithm(algorithm.platform);
    }

    /** setJavaScriptEnabled(true) */
    public void c() {
        settings.setJavaScriptEnabled(true);
    }

    /** setDomStorageEnabled(true) */
    public void d() {
        settings.setDomStorageEnabled(true);
    }
}
