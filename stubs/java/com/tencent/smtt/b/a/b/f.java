/*
 * Stand-in for the Tencent X5 WebChromeClient.CustomViewCallback (com.tencent.smtt.b.a.b.f),
 * which no registry serves.
 */
package com.tencent.smtt.b.a.b;

public interface f {
    void onCustomViewHidden();
}
