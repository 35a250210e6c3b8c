/*
 * Stand-in for the Tencent X5 SslError (com.tencent.smtt.b.a.b.n), which no registry serves; it
 * holds the platform android.net.http.SslError.
 */
package com.tencent.smtt.b.a.b;

import android.net.http.SslError;

public class n {
    final SslError error;

    public n(SslError error) {
        this.error = error;
    }
}
