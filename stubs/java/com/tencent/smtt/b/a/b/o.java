/*
 * Stand-in for the Tencent X5 SslErrorHandler (com.tencent.smtt.b.a.b.o), which no registry
 * serves; it hands on to the platform android.webkit.SslErrorHandler.
 */
package com.tencent.smtt.b.a.b;

import android.webkit.SslErrorHandler;

public class o {
    private final SslErrorHandler handler;

    public o(SslErrorHandler handler) {
        this.handler = handler;
    }

    public void cancel() {
        handler.cancel();
    }
}
