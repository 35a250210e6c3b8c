/*
 * Stand-in for the Tencent X5 browser core's WebView (com.tencent.smtt.sdk.WebView, obfuscated
 * member names), which no registry serves. It is the platform android.webkit.WebView with the
 * X5 names handed on to the platform calls; only the members the app calls.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    private WebSettings settings;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** canGoBack() */
    public boolean a() {
        return canGoBack();
    }

    /** goBack() */
    public void b() {
        goBack();
    }

    /** getTitle() */
    public String c() {
        return getTitle();
    }

    /** onPause() */
    public void d() {
        onPause();
    }

    /** onResume() */
    public void e() {
        onResume();
    }

    /** clears the page shown */
    public void f() {
        stopLoading();
        loadUrl("about:blank");
    }

    /** clearHistory() */
    public void g() {
        clearHistory();
    }

    /** getSettings() */
    public WebSettings h() {
        if (settings == null) {
            settings = new WebSettings(getSettings());
        }
        return settings;
    }

    /** loadUrl(String) */
    public void a(String url) {
        loadUrl(url);
    }

    /** setWebViewClient */
    public void a(final WebViewClient client) {
        setWebViewClient(client == null ? null : new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, android.graphics.Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
                client.onReceivedSslError(WebView.this, new com.tencent.smtt.export.external.interfaces.SslErrorHandler(handler), new com.tencent.smtt.export.external.interfaces.SslError(error));
            }
        });
    }

    /** setWebChromeClient */
    public void a(final WebChromeClient client) {
        setWebChromeClient(client == null ? null : new android.webkit.WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public void onShowCustomView(android.view.View view, final CustomViewCallback callback) {
                client.onShowCustomView(view, new com.tencent.smtt.export.external.interfaces.IX5WebChromeClient.CustomViewCallback() {
                    @Override
                    public void onCustomViewHidden() {
                        callback.onCustomViewHidden();
                    }
                });
            }

            @Override
            public void onHideCustomView() {
                client.onHideCustomView();
            }
        });
    }
}
