/*
 * Stand-in for the Tencent X5 WebChromeClient (com.tencent.smtt.sdk.t), which no registry serves.
 * WebView.a(t) hands the platform WebChromeClient's calls on to it. Only the members the app calls.
 */
package com.tencent.smtt.sdk;

import android.view.View;

import com.tencent.smtt.b.a.b.f;

public class t {
    public void onReceivedTitle(WebView view, String title) {
    }

    public void onShowCustomView(View view, f callback) {
    }

    public void onHideCustomView() {
    }
}
