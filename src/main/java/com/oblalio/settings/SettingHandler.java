/*
 * Handler for SettingFragment messages. It holds the fragment weakly, so pending messages do not
 * keep it alive. Message 0 shows the update popup. Message 1 dismisses it and clears the field.
 */
package com.oblalio.settings;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class SettingHandler extends Handler {
    private final WeakReference fragmentRef;

    public SettingHandler(SettingFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public final void handleMessage(Message msg) {
        SettingFragment fragment = (SettingFragment) fragmentRef.get();
        // A fragment that has been collected causes the message to be dropped.
        if (fragment != null) {
            if (msg.what == 0) {
                fragment.showUpdatePopup();
            } else if (msg.what == 1 && fragment.updatePopup != null) {
                fragment.updatePopup.dismiss();
                // Setting the field to null makes the next showUpdatePopup create a new popup.
                fragment.updatePopup = null;
            }
        }
    }
}
