/*
 * Stand-in for the QQ SDK's error (com.tencent.tauth.UiError), which no registry serves.
 */
package com.tencent.tauth;

public class UiError {
    /** code */
    public int errorCode;
    /** message */
    public String errorMessage;
    /** detail */
    public String errorDetail;

    public UiError(int code, String message, String detail) {
        this.errorCode = code;
        this.errorMessage = message;
        this.errorDetail = detail;
    }
}
