/*
 * Lenient readers for JSON replies: parseStatus and parseId return -1 for empty or non-JSON text
 * and never throw. The HttpCallback methods do nothing.
 */
package com.oblalio.comm.util;

import android.app.Application;
import android.text.TextUtils;

import com.oblalio.library.http.HttpCallback;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class ResponseParser implements HttpCallback {

    private Application application;

    private WeakReference contextRef;

    @Override
    public final void onSuccess(String data) {
    }

    @Override
    public final void onFailure() {
    }

    public static int parseStatus(String data) {

        int result = -1;

        if (!TextUtils.isEmpty(data)) {
            try {
                // A missing status reads as 0, so {} gives 0 while an empty string gives -1.
                result = new JSONObject(data).optInt("status", 0);
            } catch (Exception e) {
            }
        }

        return result;
    }

    public static double parseId(String data) {

        double result = -1;

        if (!TextUtils.isEmpty(data)) {
            try {
                // A missing id gives -1, the same value as a parse failure.
                result = new JSONObject(data).optDouble("id", -1d);
            } catch (Exception e) {
            }
        }

        return result;
    }
}
