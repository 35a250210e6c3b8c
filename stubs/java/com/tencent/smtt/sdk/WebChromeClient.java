/*
 * Stand-in for the Tencent X5 WebChromeClient (com.tencent.smtt.sdk.WebChromeClient), which no
 * registry serves. WebView.setWebChromeClient(WebChromeClient) hands the platform
 * WebChromeClient's calls on to it. Only the members the app calls.
 */
package com.tencent.smtt.sdk;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

public class WebChromeClient {
    public void onReceivedTitle(WebView view, String title) {
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }
}
