/*
 * Stand-in for the Tencent X5 custom-view callback
 * (com.tencent.smtt.export.external.interfaces.IX5WebChromeClient.CustomViewCallback), which no
 * registry serves. Only that nested callback, which the X5 WebChromeClient hands on.
 */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
