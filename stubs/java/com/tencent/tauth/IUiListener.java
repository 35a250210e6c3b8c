/*
 * Stand-in for the QQ SDK's UI listener (com.tencent.tauth.IUiListener), which no registry
 * serves.
 */
package com.tencent.tauth;

public interface IUiListener {
    /** The user cancelled. */
    void a();

    /** Completed; the answer is a JSON object or its text. */
    void a(Object response);

    /** Failed. */
    void a(UiError error);
}
