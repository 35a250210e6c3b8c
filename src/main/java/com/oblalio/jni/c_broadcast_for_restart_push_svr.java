/*
 * Broadcast receiver tied to the define_notify_broadcast_for_restart_push_svr action, whose string
 * value is the constant's own name.
 */
package com.oblalio.jni;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class c_broadcast_for_restart_push_svr extends BroadcastReceiver {

    public static final String define_notify_broadcast_for_restart_push_svr = "define_notify_broadcast_for_restart_push_svr";

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
