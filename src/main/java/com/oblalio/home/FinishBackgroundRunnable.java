/*
 * Sends the background-finish broadcast. FinishReceiver handles it by finishing HomeActivity only
 * if it is not in the foreground when the broadcast arrives.
 */
package com.oblalio.home;

import android.content.Intent;

final class FinishBackgroundRunnable implements Runnable {
    
    final HomeActivity activity;
    
    FinishBackgroundRunnable(HomeActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.sendBroadcast(new Intent("com.oblalio.group.dd.home.finish.backgroup.HomeActivity"));
    }
}
