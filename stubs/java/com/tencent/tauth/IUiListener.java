/*
 * Stand-in for the QQ SDK's UI listener (com.tencent.tauth.IUiListener), which no registry
 * serves.
 */
package com.tencent.tauth;

public interface IUiListener {
    /** The user cancelled. */
    void onCancel();

    /** Completed; the answer is a JSON object or its text. */
    void onComplete(Object response);

    /** Failed. */
    void onError(UiError error);
}
