/*
 * Task scheduled by ConnectivityReceiver. It resets the connection through
 * main.jniResetConnection, then has CrashHandler send saved crashes using the activity reached
 * through its owner.
 */
package com.oblalio.home;

import com.oblalio.comm.util.CrashHandler;
import com.oblalio.jni.main;

final class ReconnectRunnable implements Runnable{
    
    final ConnectivityReceiver owner;

    ReconnectRunnable(ConnectivityReceiver deputy){
        this.owner = deputy;
    }

    @Override
    public final void run() {
        main.jniResetConnection();
        CrashHandler.getInstance().sendSavedCrashes(owner.activity.activity);
    }
}
