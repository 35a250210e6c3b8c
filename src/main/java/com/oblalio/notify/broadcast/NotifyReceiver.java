package com.oblalio.notify.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalio.jni.main;
import com.oblalio.notify.center.NotifyFactory;

/**
 * Hands a notice pushed over the IM connection ("…notification_new", sent by the native layer
 * for cmd 200) to the notification display. Declared in the manifest.
 */
public class NotifyReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_NEW = "com.oblalio.group.dd.weme_receiver_action_notification_new";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (ACTION_NOTIFICATION_NEW.equals(intent.getAction())) {
            // The application context is passed because the receiver's context is valid only
            // during onReceive; the extra may be null.
            NotifyFactory.getNotifyHandler().processNotify(context.getApplicationContext(),
                    intent.getStringExtra(main.NOTIFICATION_JSON_KEY));
        }
    }
}
