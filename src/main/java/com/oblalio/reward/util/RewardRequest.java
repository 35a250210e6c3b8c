package com.oblalio.reward.util;

import android.app.Activity;
import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.comm.util.ResponseParser;
import com.oblalio.library.http.HttpCallback;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The coin requests of the tipping dialog and the wallet, on the app's server:
 * 3700/3700 the offer (balance and amounts), 3700/3701 an order id for one tip, 3700/3702 the tip
 * itself with that order id, 3700/3703 a withdrawal. The server checks the balance again: a tip
 * beyond it fails with status 3. The key of the last offer goes with the order and the tip.
 */
public final class RewardRequest {
    /**
     * This must match the file name RewardActivity reads the cached offer from.
     */
    static final String CACHE_FILE = "reward_key_data_info";

    /**
     * Empty until an offer has been read, and replaced by each offer read after that.
     */
    static String offerKey = "";

    private RewardRequest() {
    }

    /** Success gives a RewardInfo; the offer is also kept in the cache file for the next opening. */
    public static void requestRewardInfo(Activity activity, String type, ResultCallback callback) {
        HashMap<String, Object> params = baseParams(activity);
        params.put("type", type);
        HttpHelper.request(null, RequestUtils.buildUrl(3700, 3700), params, new InfoCallback(activity, callback));
    }

    /** Success gives the order id (content.out_order_id). */
    public static void requestOrderId(Activity activity, ResultCallback callback) {
        HashMap<String, Object> params = baseParams(activity);
        // An order asked for before any offer was read carries an empty key.
        params.put("key", offerKey);
        HttpHelper.request(null, RequestUtils.buildUrl(3700, 3701), params, new OrderCallback(callback));
    }

    /** Failure gives the server's status as an Integer: 3 when the balance is short, else 0 or 1. */
    public static void commitReward(Activity activity, String coin, String groupId, String itemId, String outOrderId,
                                    ResultCallback callback) {
        HashMap<String, Object> params = baseParams(activity);
        params.put("coin", coin);
        params.put("channel_id", groupId);
        params.put("uuid", itemId);
        // The order id from requestOrderId ties this tip to that order.
        params.put("out_order_id", outOrderId);
        params.put("key", offerKey);
        HttpHelper.request(null, RequestUtils.buildUrl(3700, 3702), params, new StatusCallback(callback));
    }

    /** Withdraws from the user's coins; failure gives the server's status as an Integer. */
    public static void execute(Context context, ResultCallback callback) {
        HttpHelper.request(null, RequestUtils.buildUrl(3700, 3703), baseParams(context), new StatusCallback(callback));
    }

    private static HashMap<String, Object> baseParams(Context context) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userid", UserInfo.getUserId(context));
        // Every request carries the user id and the device fingerprint.
        params.put("did", DeviceInfo.getDeviceFingerprint(context));
        return params;
    }

    static final class StatusCallback implements HttpCallback {
        private final ResultCallback callback;

        StatusCallback(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(String data) {
            // On status 0 the raw answer text is passed on, not parsed content.
            int status = ResponseParser.parseStatus(data);
            if (status == 0) {
                callback.onSuccess(data);
            } else {
                // Other statuses fold to 1, so callers only need to check for 3.
                callback.onFailure(Integer.valueOf(status == 3 ? 3 : 1));
            }
        }

        @Override
        public void onError() {
            // A network error gives 0, which callers can tell apart from a refusal (1 or 3).
            callback.onFailure(Integer.valueOf(0));
        }
    }

    static final class InfoCallback implements HttpCallback {
        private final Activity activity;
        private final ResultCallback callback;

        InfoCallback(Activity activity, ResultCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onResponse(String data) {
            try {
                // A non-zero status and a missing content object both count as failure.
                JSONObject content = ResponseParser.parseStatus(data) == 0 ? new JSONObject(data).optJSONObject("content") : null;
                if (content == null) {
                    callback.onFailure(null);
                    return;
                }
                // The cache and the key both come from this same content.
                FileUtils2.writeCacheFile(activity, CACHE_FILE, content.toString());
                // Every later order and tip sends this key.
                offerKey = content.optString("key");
                callback.onSuccess(RewardHelper.parseRewardInfo(content));
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure(null);
            }
        }

        @Override
        public void onError() {
            callback.onFailure(null);
        }
    }

    static final class OrderCallback implements HttpCallback {
        private final ResultCallback callback;

        OrderCallback(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(String data) {
            try {
                if (ResponseParser.parseStatus(data) == 0) {
                    // A missing content object throws here and falls through to failure; a missing
                    // order id gives an empty string.
                    callback.onSuccess(new JSONObject(data).optJSONObject("content").optString("out_order_id"));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached on a non-zero status and on any parse error.
            callback.onFailure(null);
        }

        @Override
        public void onError() {
            // Unlike StatusCallback, failure here carries null, not a status.
            callback.onFailure(null);
        }
    }
}
