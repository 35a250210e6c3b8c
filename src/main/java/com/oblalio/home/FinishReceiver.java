/*
 * Finishes HomeActivity on broadcast. One action always finishes it. The background-finish action
 * finishes it only while HomeActivity.isForeground is false, so a visible home screen stays open.
 */
package com.oblalio.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver extends BroadcastReceiver{
    
    final HomeActivity activity;

    FinishReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.oblalio.group.dd.home.HomeActivity".equals(action)) {
            activity.finish();
        }else if("com.oblalio.group.dd.home.finish.backgroup.HomeActivity".equals(action)){
            if(!HomeActivity.isForeground){
                activity.finish();
            }
        }
    }
}
