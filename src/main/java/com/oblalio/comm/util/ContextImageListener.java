/*
 * Turns Universal Image Loader listener events into overridable hooks that each also get a weak
 * reference to the given Context and its Application. The four library callbacks are final and
 * forward one to one: start goes to onLoadStart, failure with its FailReason to onLoadWithOptions,
 * completion to onLoadComplete, and cancellation to onLoadFailed. Every hook does nothing unless
 * it is overridden.
 */
package com.oblalio.comm.util;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;

public class ContextImageListener implements ImageLoadingListener {

    private Application application;

    /**
     * Weak so a pending load does not keep the Context alive; get() can return null once the
     * Context is collected.
     */
    private WeakReference contextRef;

    public ContextImageListener(Context context) {

        this.contextRef = new WeakReference(context);

        // Throws ClassCastException if getApplicationContext does not return an Application.
        this.application = (Application) context.getApplicationContext();
    }

    @Override
    public final void onLoadingStarted(String uri, View view) {
        onLoadStart(uri, view, contextRef, application);
    }

    @Override
    public final void onLoadingFailed(String uri, View view, FailReason failReason) {
        onLoadWithOptions(uri, view, failReason, contextRef, application);
    }

    @Override
    public final void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        onLoadComplete(uri, view, bitmap, contextRef, application);
    }

    @Override
    public final void onLoadingCancelled(String uri, View view) {
        onLoadFailed(uri, view, contextRef, application);
    }

    public void onLoadStart(String uri, View view,
                            WeakReference contextRef, Application application) {
    }

    public void onLoadWithOptions(String uri, View view, FailReason failReason,
                                  WeakReference contextRef, Application application) {
    }

    public void onLoadComplete(String uri, View view, Bitmap bitmap,
                               WeakReference contextRef, Application application) {
    }

    public void onLoadFailed(String uri, View view,
                             WeakReference contextRef, Application application) {
    }
}
