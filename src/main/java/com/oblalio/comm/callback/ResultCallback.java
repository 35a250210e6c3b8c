/*
 * Callback that reports the outcome of work through separate success and failure methods, each
 * given an untyped message object.
 */
package com.oblalio.comm.callback;

public interface ResultCallback {

    void onFailure(Object msg);

    void onSuccess(Object msg);
}
