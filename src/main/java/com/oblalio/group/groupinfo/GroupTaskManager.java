/*
 * Keeps one GroupInfoTask and one ResetTabDotTask in static fields, cancelling the previous task
 * of each kind before starting another. Info tasks are cancelled with interruption and tab-dot
 * tasks without it, so a running tab-dot request completes.
 */
package com.oblalio.group.groupinfo;

import android.app.Application;
import android.os.AsyncTask;

import com.oblalio.comm.util.ContextCallback;

public final class GroupTaskManager {

    private static AsyncTask infoTask;
    private static AsyncTask resetTabDotTask;

    /**
     * Also clears the reference, even when the task was already cancelled.
     */
    public static void cancelInfoTask() {
        if (infoTask != null && !infoTask.isCancelled()) {
            infoTask.cancel(true);
        }
        infoTask = null;
    }
    
    public static final void loadGroupInfo(String channelId, String uid, ContextCallback callback) {
        if (infoTask != null && !infoTask.isCancelled()) {
            infoTask.cancel(true);
        }

        Application context = callback.getApplication();
        infoTask = new GroupInfoTask(context, channelId, callback);
        // The order {channelId, uid} matches what GroupInfoTask reads at indices 0 and 1.
        infoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{channelId, uid});
    }

    public static final void resetTabDot(String did, String channelId, String uid, int type, String serverId) {
        if (resetTabDotTask != null && !resetTabDotTask.isCancelled()) {
            resetTabDotTask.cancel(false);
        }
        resetTabDotTask = new ResetTabDotTask();
        // The order {did, channelId, uid, type, serverId} matches ResetTabDotTask's indices.
        resetTabDotTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{did, channelId, uid, String.valueOf(type), serverId});
    }
}
