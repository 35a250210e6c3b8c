/*
 * Starts GroupPageTask through the static pagingTask, cancelling an unfinished earlier task so
 * that only the latest page request dispatches.
 */
package com.oblalio.group.groupinfo;

import android.app.Application;
import android.os.AsyncTask;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.ContextCallback;

public final class GroupPagingManager {

    private static AsyncTask pagingTask;

    public static final void loadGroupPage(String channelId, String serverId, int page, ContextCallback callback) {
        if (pagingTask != null && !pagingTask.isCancelled()) {
            pagingTask.cancel(true);
        }

        Application context = callback.getApplication();

        String uid = UserInfo.getUserId(context);
        pagingTask = new GroupPageTask(uid, context, callback, channelId, page);
        // The page size is fixed at 20 and the page travels as a string; for example, page 3 gives
        // "3" and "20".
        pagingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{channelId, uid, serverId, String.valueOf(page), String.valueOf(20)});
    }
}
