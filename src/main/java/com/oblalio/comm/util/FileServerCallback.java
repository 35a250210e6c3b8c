/*
 * Second step of an upload: it reads the file server address from the content object of the reply.
 * It then sends the stored path, payload and callback to that address through
 * HttpHelper.sendRequest. A malformed reply or a failed request clears HttpHelper.baseUrl and
 * reports failure with the payload.
 */
package com.oblalio.comm.util;

import com.oblalio.library.http.HttpCallback;
import com.oblalio.library.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class FileServerCallback implements HttpCallback {

    private final String url;

    private final Object data;

    private final ResultCallback callback;

    private final boolean async;

    FileServerCallback(String url, Object data, ResultCallback callback, boolean async) {

        this.url = url;
        this.data = data;
        this.callback = callback;

        this.async = async;
    }

    @Override
    public final void onSuccess(String data) {

        try {

            JSONObject json = new JSONObject(data).getJSONObject("content");

            // The async field arrives in sendRequest as its isGif flag.
            HttpHelper.sendRequest(json.getString("file_svr_url"), url, this.data, callback, async);

        } catch (JSONException e) {
            e.printStackTrace();

            onFailure();
        }
    }

    @Override
    public final void onFailure() {
        HttpHelper.baseUrl = "";
        callback.onFailure(data);
    }
}
