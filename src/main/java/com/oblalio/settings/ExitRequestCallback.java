/*
 * Callback passed to HttpHelper for the logout request sent by ExitConfirmListener. It keeps a
 * reference to that listener.
 */
package com.oblalio.settings;

import com.oblalio.library.http.HttpCallback;

final class ExitRequestCallback implements HttpCallback {
    final ExitConfirmListener exitListener;

    ExitRequestCallback(ExitConfirmListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onSuccess(String data) {
    }
}
