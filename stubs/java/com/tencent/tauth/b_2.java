/*
 * Stand-in for the QQ SDK's UI listener (com.tencent.tauth.IUiListener, obfuscated here as
 * com.tencent.tauth.b_2), which no registry serves.
 */
package com.tencent.tauth;

public interface b_2 {
    /** The user cancelled. */
    void a();

    /** Completed; the answer is a JSON object or its text. */
    void a(Object response);

    /** Failed. */
    void a(d error);
}
