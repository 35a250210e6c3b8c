/*
 * Watches connectivity and socket broadcasts for HomeActivity. A connectivity change calls
 * onConnectivityChanged at once, unless exitPending is set, in which case a ReconnectRunnable is
 * scheduled. The socket "connecting" action posts true only if the network is connected, and the
 * "connected" action posts false.
 */
package com.oblalio.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.oblalio.library.util.CommonUtils;

final class ConnectivityReceiver extends BroadcastReceiver {
    
    final HomeActivity activity;
    
    ConnectivityReceiver(HomeActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if(activity.exitPending){ //延迟3秒重连，期间重复的事件只保留最后一次
                // The handler and runnable are created once and reused, so removeCallbacks can
                // cancel the earlier pending run. In a burst of changes only the last one fires,
                // 3000 ms after it arrives.
                if(activity.handler == null)activity.handler = new Handler();
                if(activity.delayedTask == null)activity.delayedTask = new ReconnectRunnable(this);
                activity.handler.removeCallbacks(activity.delayedTask);
                activity.handler.postDelayed(activity.delayedTask, 3000);
            }else{
                activity.onConnectivityChanged();
            }
        }else if("com.oblalio.group.dd.weme_receiver_action_socket_connecting".equals(action)){
            HomeActivity.postBooleanEvent(CommonUtils.isNetworkConnected(activity) ? true : false);
        }else if("com.oblalio.group.dd.weme_receiver_action_socket_connected".equals(intent.getAction())){
            HomeActivity.postBooleanEvent(false);
        }
    }
}
