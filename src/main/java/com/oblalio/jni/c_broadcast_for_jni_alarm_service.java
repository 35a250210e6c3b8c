/*
 * Receiver for the action string that c_notify's repeating five-second RTC_WAKEUP alarm sends; the
 * alarm is scheduled after the first native IM initialization.
 */
package com.oblalio.jni;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class c_broadcast_for_jni_alarm_service extends BroadcastReceiver {

    public static final String define_broadcast_action_for_c_broadcast_for_jni_alarm_service = "com.oblalio.jni.c_broadcast_for_jni_alarm_service.define_broadcast_action_for_c_broadcast_for_jni_alarm_service";

    @Override
    public void onReceive(final Context context, Intent intent) {
    }

}
