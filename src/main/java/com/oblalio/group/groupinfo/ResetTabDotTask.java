/*
 * Sends a GET to buildUrl(3200, 3204) built from the String[] that GroupTaskManager.resetTabDot
 * supplies. It logs the reply and returns null, so no caller learns the result.
 */
package com.oblalio.group.groupinfo;

import android.os.AsyncTask;

import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.library.util.HttpClient;

import java.util.HashMap;
import java.util.Map;

final class ResetTabDotTask extends AsyncTask {

    @Override
    protected final Object doInBackground(Object... args) {
        // Index order is 0 did, 1 channelId, 2 uid, 3 type as a string, 4 serverId.
        String[] params = (String[]) args;

        Map<String, Object> paramsMetadata = new HashMap<String, Object>();
        paramsMetadata.put("userid", params[2]);
        paramsMetadata.put("channel_id", params[1]);
        paramsMetadata.put("did", params[0]);
        paramsMetadata.put("type", params[3]);
        paramsMetadata.put("server_id", params[4]);

        String result = HttpClient.get(RequestUtils.buildUrl(3200, 3204), paramsMetadata, null);
        AppLog.logInfo("ROMAN", "groupResetTabDot 3204", result);

        return null;
    }

}
