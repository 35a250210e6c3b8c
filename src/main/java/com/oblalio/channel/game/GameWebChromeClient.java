/*
 * Chrome client that hands each received page title to GameBannerActivity.webviewShow.
 */
package com.oblalio.channel.game;

import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebChromeClient;

final class GameWebChromeClient extends WebChromeClient {

    final GameBannerActivity activity;

    GameWebChromeClient(GameBannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        // This title path lets changTitle update the bar and reveal the page after a retry.
        this.activity.webviewShow(view);
        super.onReceivedTitle(view, title);
    }

    /**
     * Left empty, so custom views requested by the page are not shown.
     */
    @Override
    public final void onShowCustomView(View view, com.tencent.smtt.export.external.interfaces.IX5WebChromeClient.CustomViewCallback callback) {
    }

    @Override
    public final void onHideCustomView() {
    }
}
