/*
 * onBind returns this wrapper so bound clients can reach the running service through its field.
 */
package com.oblalio.message.services;

import android.os.Binder;

public final class ServiceBinder extends Binder {
    final MessagePostServices service;

    public ServiceBinder(MessagePostServices listener) {
        this.service = listener;
    }

}
