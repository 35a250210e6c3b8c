package com.oblalio.notify.broadcast;

import android.content.Context;
import android.content.Intent;

import com.oblalio.settings.floatdialog.ReceiverRegistry;

/**
 * Broadcasts of the notification centre: after a sign-in the notice screens refresh (the same
 * broadcast the registry sends for a new notice), and named actions such as the red point.
 */
public final class NotifyBroadcast {
    private NotifyBroadcast() {
    }

    public static void send(Context context) {
        // The same broadcast the registry sends for a new notice, so the notice screens refresh
        // the same way.
        ReceiverRegistry.sendNotifyBroadcast(context);
    }

    public static void send(Context context, Intent intent, String action) {
        // Overwrites any action already on the intent before sending it to every receiver of that
        // action.
        intent.setAction(action);
        context.sendBroadcast(intent);
    }
}
