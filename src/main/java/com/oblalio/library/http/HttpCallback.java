package com.oblalio.library.http;

/**
 * Answer of one HttpClient.request. Implementers override one of the pairs onResponse/onError,
 * onSuccess/onFailure or onResponse/onTimeout; the defaults hand each event on to the others, so
 * every pair hears a success and a failure.
 */
public interface HttpCallback {

    /**
     * The body of an HTTP 200 reply.
     */
    default void onResponse(String data) {
        onSuccess(data);
    }

    default void onSuccess(String data) {
    }

    /**
     * No reply: no connection, a time-out, or a status other than 200.
     */
    default void onError() {
        // The chain runs onError, then onTimeout, then onFailure. Overriding a middle step ends
        // the chain there.
        onTimeout();
    }

    default void onTimeout() {
        onFailure();
    }

    /**
     * By default failures are dropped silently.
     */
    default void onFailure() {
    }
}
