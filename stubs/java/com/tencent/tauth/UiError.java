/*
 * Stand-in for the QQ SDK's error (com.tencent.tauth.UiError), which no registry serves.
 */
package com.tencent.tauth;

public class UiError {
    /** code */
    public int a;
    /** message */
    public String b;
    /** detail */
    public String c;

    public UiError(int code, String message, String detail) {
        this.a = code;
        this.b = message;
        this.c = detail;
    }
}
