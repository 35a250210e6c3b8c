/*
 * Handles the server's reply to an upload of statistics records and deletes from
 * SqliteStatisticsStore the records that the reply names. On success with id 800, it reports the
 * raw reply, reads the content field, and deletes those ids. On the error form 800.1, it reports
 * failure but still deletes the ids listed in the description field. Both paths strip the JSON
 * array text into a comma-separated id string before deletion.
 */
package com.oblalio.message.callback;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.statistics.store.sqlite.SqliteStatisticsStore;
import com.oblalio.comm.util.AppLog;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.library.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatisticsReportCallback implements HttpCallback {
    private final ResultCallback callback;
    private final Context context;

    public StatisticsReportCallback(ResultCallback callback,
                                    Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onResponse(String str_ok) {
        AppLog2.info("reportDataToServer  str_ok = " + str_ok);
        // Replies that match neither form get no callback and delete nothing.
        if (str_ok.trim().contains("{\"status\":0,\"id\":800,")) {
            callback.onSuccess(str_ok);

            JSONObject fOb;
            try {
                fOb = new JSONObject(str_ok);
                String ids = fOb.optString("content");
                AppLog2.info("ids = " + ids);
                // turn the JSON array text into a comma-separated id list
                ids = ids.replaceAll("\\[", "").replaceAll("\\]", "")
                        .replaceAll("\"", "").replaceAll("\\.", ",");
                // For example, content ["12","15"] loses its brackets and quotes and becomes
                // 12,15. Dot-separated text such as 12.15 also becomes 12,15.
                AppLog2.info("ids = " + ids);
                // An empty content field, or an empty array that strips down to nothing, skips the
                // delete.
                if (ids.length() > 0) {
                    SqliteStatisticsStore.getInstance().deleteByIds(context,
                            ids);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (str_ok.trim().contains("{\"status\":-1,\"id\":800.1,")) {
            // The failure callback receives the raw reply string instead of null, unlike onError.
            callback.onFailure(str_ok);
            JSONObject fOb;
            try {
                fOb = new JSONObject(str_ok);
                // On this error form the ids come from description, not content, and are stripped
                // the same way as on the success path.
                String ids = fOb.optString("description");
                ids = ids.replaceAll("\\[", "").replaceAll("\\]", "")
                        .replaceAll("\"", "").replaceAll("\\.", ",");
                if (ids.length() > 0) {
                    SqliteStatisticsStore.getInstance().deleteByIds(context,
                            ids);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onError() {
        // Nothing is deleted on a transport error, so the stored records are left as they are.
        callback.onFailure(null);
        AppLog.logDebug("tony", "上报数据   error");
    }
}
