/*
 * Stand-in for the Tencent X5 WebSettings (com.tencent.smtt.sdk.WebSettings), which no registry
 * serves. It hands each call on to the platform android.webkit.WebSettings of the view.
 */
package com.tencent.smtt.sdk;

public class WebSettings {
    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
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
    public void a(LayoutAlgorithm algorithm) {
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

    /*
     * Stand-in for the Tencent X5 WebSettings.LayoutAlgorithm, which no registry serves; each value
     * names the platform one.
     */
    public enum LayoutAlgorithm {
        NORMAL(android.webkit.WebSettings.LayoutAlgorithm.NORMAL);

        final android.webkit.WebSettings.LayoutAlgorithm platform;

        LayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm platform) {
            this.platform = platform;
        }
    }
}
