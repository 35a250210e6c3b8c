/*
 * Web client for GameBannerActivity that drives its status panel and history. Errors during the
 * initial load show the failed state. Every finished page unblocks images, notifies webviewShow,
 * stores the current time in PrefUtil with the URL as key and re-enables retry clicks. Every link
 * is loaded through the activity instead of by default navigation.
 */
package com.oblalio.channel.game;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.manager.ChatLauncher;

final class GameWebViewClient extends WebViewClient {
    final GameBannerActivity activity;

    GameWebViewClient(GameBannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only an initial load shows the failed panel; later errors leave the page as it is.
        if (this.activity.firstInit) {
            this.activity.setPageStute(2);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (this.activity.webView.h().getBlockNetworkImage()) {
            this.activity.webView.h().setBlockNetworkImage(false);
        }

        // On the first finish, a URL other than homeUrl sets isFristError, clears the WebView and
        // is then treated as homeUrl. So control always reaches the shared tail below.
        if (this.activity.isFristLocal) {
            String expected;
            if (!this.activity.homeUrl.equals(url)) {
                this.activity.isFristError = true;
                this.activity.clearWebView();
                url = this.activity.homeUrl;
            }

            this.activity.isFristLocal = false;
            expected = this.activity.homeUrl;
            if (expected.startsWith("http:")) {
                expected = "https" + expected.substring(4, expected.length());
            }

            if (!expected.equals(url)) {
                expected = this.activity.homeUrl;
                if (expected.startsWith("https:")) {
                    expected = "http" + expected.substring(5, expected.length());
                }

                if (!expected.equals(url) && !this.activity.homeUrl.equals(url)) {
                    this.activity.webviewShow(view);
                    PrefUtil.putString(this.activity.context, url, String.valueOf(System.currentTimeMillis()));
                    this.activity.isLoadFailUrlLoading = false;
                    return;
                }
            }
        } else {
            // If homeUrl starts with http:, substring(4) keeps the colon onward, so expected
            // becomes the same address with https:. The second check turns https: back into http:.
            // A URL equal to homeUrl or either form reaches the tail, and any other page returns
            // early with its history kept.
            String expected = this.activity.homeUrl;
            if (expected.startsWith("http:")) {
                expected = "https" + expected.substring(4, expected.length());
            }

            if (!expected.equals(url)) {
                expected = this.activity.homeUrl;
                if (expected.startsWith("https:")) {
                    expected = "http" + expected.substring(5, expected.length());
                }

                if (!expected.equals(url) && !this.activity.homeUrl.equals(url)) {
                    this.activity.webviewShow(view);
                    PrefUtil.putString(this.activity.context, url, String.valueOf(System.currentTimeMillis()));
                    this.activity.isLoadFailUrlLoading = false;
                    return;
                }
            }
        }

        // Landing back on the home page clears history, so a later back press closes the screen
        // instead of going back.
        if (view.canGoBack()) {
            view.clearHistory();
        }

        this.activity.webviewShow(view);
        PrefUtil.putString(this.activity.context, url, String.valueOf(System.currentTimeMillis()));
        this.activity.isLoadFailUrlLoading = false;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书错误时交给默认处理，不信任无效证书
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true means every link is handled here. URLs containing the checked player
        // address open through ChatLauncher with this activity's class name; all others load
        // through goToUrl.
        if (url.contains("http://player.youku.com/")) {
            ChatLauncher.openUrl(activity.context, url, GameBannerActivity.class.getName());
        } else {
            this.activity.goToUrl(url);
        }
        return true;
    }
}
