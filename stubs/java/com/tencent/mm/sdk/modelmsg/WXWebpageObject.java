/*
 * Stand-in for the WeChat SDK's web-page share object (com.tencent.mm.sdk.modelmsg.WXWebpageObject),
 * which no registry serves; only the members the app calls.
 */
package com.tencent.mm.sdk.modelmsg;

public final class WXWebpageObject {
    public String webpageUrl;
}
