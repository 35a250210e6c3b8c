package com.oblalio.library.http;

/**
 * Answer of HttpUtil.get(String, StringCallback), called on the main thread.
 */
public interface StringCallback {

    void onResponse(String response);

    /**
     * Overriding only onCancel also catches errors. By default both are ignored.
     */
    default void onError() {
        onCancel();
    }

    default void onCancel() {
    }
}
