/*
 * Returns the reply's id when status is 0 or missing, otherwise -1; a missing id gives NaN.
 */
package com.oblalio.comm.util;

import org.json.JSONObject;

public final class JsonResponse {

    public static final double getResultId(JSONObject job) {

        int code = job.optInt("status", -1);

        double id = job.optDouble("id");

        if (code == 0 || code == -1) {
            return id;
        }

        return -1d;
    }
}
