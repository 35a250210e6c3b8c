/*
 * Builds dispatch URLs on AppConfig.API_URL_HTTPS, turns a map into a query on one fixed dispatch
 * URL, and checks connectivity, showing a no-network toast when offline.
 */
package com.oblalio.comm.util;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.comm.AppConfig;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.view.ToastDialogs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class RequestUtils {

    /**
     * Each entry adds key=value& in map iteration order, without encoding. So {a=1} gives
     * buildUrl(200, 205) followed by &a=1&, and a null map adds nothing after the joining
     * ampersand.
     */
    public static String buildQuery(HashMap params) {

        StringBuilder query = new StringBuilder();

        if (params != null) {
            Iterator i = params.entrySet().iterator();

            while (i.hasNext()) {
                Map.Entry entry = (Map.Entry) i.next();
                query.append((String) entry.getKey()).append("=").append(entry.getValue().toString()).append("&");
            }
        }

        String url = buildUrl(200, 205);

        return url + "&" + query.toString();
    }

    /**
     * For example, (200, 202) gives API_URL_HTTPS + dispatch.php?v_class=200&v_cmd=202, with no
     * separator added after the base.
     */
    public static String buildUrl(int vClass, int vCmd) {

        StringBuilder sb = new StringBuilder();

        sb.append(AppConfig.API_URL_HTTPS).append("dispatch.php?v_class=");

        sb.append(String.valueOf(vClass)).append("&v_cmd=");

        return sb.append(String.valueOf(vCmd)).toString();
    }

    /**
     * Returns true when connected; otherwise it shows an icon toast and returns false.
     */
    public static boolean checkNetwork(Context context) {

        boolean result = false;

        if (!CommonUtils.isNetworkConnected(context)) {

            ToastDialogs.showIconToast(context, 0, context.getResources().getString(R.string.comm_error_no_network));

        } else {

            result = true;
        }

        return result;
    }

    public static void showNoNetworkToast(Context context) {

        if (!CommonUtils.isNetworkConnected(context)) {
            ToastDialogs.showErrorToast(context, context.getResources().getString(R.string.comm_error_no_network));
        }
    }

    public static boolean isHttpUrl(String url) {

        return !TextUtils.isEmpty(url) && (url.startsWith("http:") || url.startsWith("https:"));
    }
}
