/*
 * Stand-in for the Tencent X5 WebViewClient (com.tencent.smtt.sdk.WebViewClient), which no
 * registry serves. WebView.setWebViewClient(WebViewClient) hands the platform WebViewClient's
 * calls on to it. Only the members the app calls.
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /** Bad certificates are refused, as the platform client does. */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
