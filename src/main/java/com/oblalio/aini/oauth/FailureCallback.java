/*
 * No-argument hook that WechatTokenCallback calls in place of its default error toast.
 */
package com.oblalio.aini.oauth;

public interface FailureCallback {
    void onFailure();
}
