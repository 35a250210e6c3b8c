/*
 * Result callback bound to a SearchActivity that discards both success data and failure codes, so
 * a request using it updates nothing.
 */
package com.oblalio.search;

import com.oblalio.comm.callback.ResultCallback;

final class EmptySearchCallback implements ResultCallback {
    final SearchActivity activity;

    EmptySearchCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
    }

    @Override
    public final void onFailure(Object errorCode) {
    }
}
