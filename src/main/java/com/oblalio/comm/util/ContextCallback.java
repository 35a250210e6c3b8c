/*
 * Turns HttpCallback events and direct calls into overridable hooks that each receive a weak
 * reference to the creating Context and its Application. handleEvent feeds onEvent and dispatch
 * feeds onPayload. An HTTP failure calls onAttached, HTTP success is ignored, and onEmpty is an
 * empty public hook.
 */
package com.oblalio.comm.util;

import android.app.Application;
import android.content.Context;

import com.oblalio.library.http.HttpCallback;

import java.lang.ref.WeakReference;

public class ContextCallback implements HttpCallback {

    private Application application;

    /**
     * Held weakly so the callback does not keep the Context alive; hooks may find that get()
     * returns null.
     */
    private WeakReference contextRef;

    public ContextCallback(Context context) {

        this.contextRef = new WeakReference(context);

        this.application = (Application) context.getApplicationContext();
    }

    protected void onAttached(WeakReference contextRef, Application application) {
    }

    protected void onEvent(WeakReference contextRef, Application application,
                           String oldData, String newData) {
    }

    public final void handleEvent(String oldData, String newData) {
        onEvent(contextRef, application, oldData, newData);
    }

    @Deprecated
    @Override
    public final void onSuccess(String data) {
    }

    @Override
    public final void onFailure() {
        onAttached(contextRef, application);
    }

    /**
     * Called by the tasks when the reply was empty.
     */
    public void onEmpty() {
    }

    protected void onPayload(Object payload, WeakReference contextRef, Application application) {
    }

    public final void dispatch(Object payload) {
        onPayload(payload, contextRef, application);
    }

    public final Application getApplication() {
        return application;
    }
}
