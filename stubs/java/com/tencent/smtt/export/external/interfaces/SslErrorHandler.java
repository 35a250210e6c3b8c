/*
 * Stand-in for the Tencent X5 SslErrorHandler
 * (com.tencent.smtt.export.external.interfaces.SslErrorHandler), which no registry serves; it hands
 * on to the platform android.webkit.SslErrorHandler.
 */
package com.tencent.smtt.export.external.interfaces;

public class SslErrorHandler {
    private final android.webkit.SslErrorHandler handler;

    public SslErrorHandler(android.webkit.SslErrorHandler handler) {
        this.handler = handler;
    }

    public void cancel() {
        handler.cancel();
    }
}
