/*
 * Runnable that NotifyApiImpl.deleteSession posts with a delay; when run, it sends the prepared
 * parameters as request 3500/3501 and hands the reply to a DeleteSessionCallback carrying the same
 * dialog, callback and context.
 */
package com.oblalio.notify.center;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.view.LoadingDialog;

import java.util.HashMap;

final class DeleteSessionTask implements Runnable {

    private final LoadingDialog dialog;
    private final Context context;
    private final ResultCallback callback;
    private final HashMap params;
    final NotifyApiImpl outer;

    DeleteSessionTask(NotifyApiImpl outer, HashMap params, LoadingDialog dialog,
            ResultCallback callback, Context context) {
        this.outer = outer;
        this.params = params;
        this.dialog = dialog;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        HttpHelper.request(null, RequestUtils.buildUrl(3500, 3501),
                params, new DeleteSessionCallback(this, dialog, callback, context));
    }
}
