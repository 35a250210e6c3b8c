/*
 * Stand-in for the QQ SDK's error (com.tencent.tauth.UiError, obfuscated here as
 * com.tencent.tauth.d), which no registry serves.
 */
package com.tencent.tauth;

public class d {
    /** code */
    public int a;
    /** message */
    public String b;
    /** detail */
    public String c;

    public d(int code, String message, String detail) {
        this.a = code;
        this.b = message;
        this.c = detail;
    }
}
