/*
 * Receives the update service's download-finished broadcast for an activity. register() subscribes
 * to that one action and stores the callback; unregister() removes the subscription and drops the
 * callback. On receipt it notifies the callback if one is set. It then starts CappUpdate with the
 * already-downloaded flag and all extras from the broadcast.
 */
package com.oblalio.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.oblalio.settings.update.CappUpdate;

public class WifiUpdateFinishReceiver extends BroadcastReceiver {
    
    private UpdateFinishCallback finishCallback;

    public final void register(Activity activity, UpdateFinishCallback callback){
        IntentFilter filter = new IntentFilter("com.oblalio.group.UpdateService.ACTION_DOWNLOAD_FINISHED");
        // From Android 13 (TIRAMISU) on, the receiver is registered as not exported, so broadcasts
        // from other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(this, filter);
        }
        finishCallback = callback;
    }
    
    public final void unregister(Activity activity){
        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        // Catching it means unregister can be called more than once.
        try {
            activity.unregisterReceiver(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        finishCallback = null;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.oblalio.group.UpdateService.ACTION_DOWNLOAD_FINISHED".equals(intent.getAction())){
            if (finishCallback != null) finishCallback.onDownloadFinished();
            Intent updateIntent = new Intent(context, CappUpdate.class);
            updateIntent.putExtra("com.oblalio.group.UpdateService.KEY_ALREADY_DOWNLOAD", true);
            updateIntent.putExtras(intent.getExtras());
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(updateIntent);
        }
    }
}
