/*
 * HTTP callback whose response and error handlers both do nothing, so the result of the request is
 * discarded.
 */
package com.oblalio.settings.floatdialog;

import com.oblalio.library.http.HttpCallback;

final class NoOpCallback implements HttpCallback {
    final UserApiImpl owner;

    NoOpCallback(UserApiImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(String response) {
    }

    @Override
    public final void onError() {
    }
}
