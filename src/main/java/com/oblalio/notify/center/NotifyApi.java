package com.oblalio.notify.center;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;

public interface NotifyApi {
    /**
     * The callback receives the notify list from the response, or a failure message.
     */
    void deleteSession(Context context, String flag, ResultCallback callback);

    /**
     * limit and notifyType are sent as is; the result arrives through callback.
     */
    void fetchNotifies(Context context, String notifyId, int limit, String notifyType,
            ResultCallback callback);

    /**
     * Marks one notification read (3500/3502); the callback gets the notification id.
     */
    void requestMarkRead(Context context, String notifyId, String notifyType, ResultCallback callback);

    /**
     * Deletes one notification (3500/3503); the callback gets the notification id.
     */
    void requestDelete(Context context, String notifyId, String notifyType, ResultCallback callback);
}
