/*
 * Keeps the difference between the server clock and the device clock, so that getServerTime can
 * return server time in milliseconds. The difference lives in the static timeSpan. It is loaded
 * from the "span" preference when the singleton is first built, and replaced whenever
 * requestServerTime gets a matching response. The "effective" preference records whether the
 * latest request succeeded, and syncIfNotEffective reads it to decide whether to request again.
 * The instance also carries shared date formats in the Chinese locale.
 */
package com.oblalio.comm.util;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.library.http.HttpCallback;
import com.oblalio.library.util.PrefUtil;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * <p>
 * 时钟类，负责管理服务器时间.
 */
public final class ClockUtils {
    /**
     * Milliseconds added to System.currentTimeMillis(). Example: a server clock 1500 ms ahead
     * gives 1500. A value of 0 also tells the constructor to reload the saved value.
     */
    static long timeSpan = 0;

    /**
     * SimpleDateFormat is not thread-safe, so threads that share the singleton must not use one of
     * these formats at the same time.
     */
    public final SimpleDateFormat timeFormat      = new SimpleDateFormat("HH:mm", Locale.CHINA);        // 小时:分钟
    /**
     * Digits and colons are not pattern letters, so the time part is written literally: any
     * instant formats as its date followed by midnight.
     */
    public final SimpleDateFormat dayStartFormat  = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.CHINA); // 开始时间
    public final SimpleDateFormat dateFormat      = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);  // 年-月-日
    public final SimpleDateFormat dateTimeFormat  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);      // 年-月-日 小时:分钟:秒
    // 年 月 日 小时 分钟 秒，一共14个数字
    public final SimpleDateFormat compactFormat   = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    public final SimpleDateFormat dotDateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA); // 年.月.日 小时:分钟
    
    private static ClockUtils instance = null;

    /**
     * Only the context passed to the first getInstance call is kept; preferences are read and
     * written through it.
     */
    Context context;

    private ClockUtils(Context context) {
        this.context = context;
        // 首次实例化时从共享首选项读取已保存的时间差
        if (timeSpan == 0) {
            String spanStr = PrefUtil.getString(context, "span");
            if (!TextUtils.isEmpty(spanStr)) {
                try {
                    timeSpan = Long.parseLong(spanStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static ClockUtils getInstance(Context context) {
        if (null == instance) {
            instance = new ClockUtils(context);
        }
        return instance;
    }

    /**
     * 获取毫秒的服务器时间戳
     *
     * @return 毫秒的时间戳
     */
    public static long getServerTime() {
        // Static, so it works before any instance exists. Until the constructor or a successful
        // request has set timeSpan, it returns device time unchanged.
        return System.currentTimeMillis() + timeSpan;
    }

    /**
     * 请求服务器时间戳(默认重新请求3次)
     */
    public final void requestServerTime() {
        requestServerTime(3, null);
    }

    /**
     * 请求服务器时间戳
     *
     * @param times 重新请求次数
     */
    public final void requestServerTime(final int times, final ResultCallback resultCallback) {
        // The request is sent with an empty parameter map.
        String url = RequestUtils.buildUrl(0, 105);
        final HashMap<String, String> params = new HashMap<String, String>();
        HttpHelper.request(null, url, params, new HttpCallback() {
            @Override
            public final void onResponse(String str) {
                // Success is recognised by the leading text of the raw response. Key order and
                // spacing must match exactly after trimming, or the response counts as a failure.
                if (str.trim().startsWith("{\"status\":0,\"id\":105,")) {
                    AppLog2.info("sendGetServerTimeRequest str_ok" + str);
                    // A parse failure leaves timeSpan and both preferences unchanged, yet
                    // onSuccess below still runs because the prefix matched.
                    try {
                        JSONObject object = new JSONObject(str);
                        JSONObject content = object.optJSONObject("content");
                        // 这个时间戳是时间点时间，需要转换为时间段时间
                        timeSpan = Long.valueOf(content.optLong("timestamp"))- System.currentTimeMillis();
                        PrefUtil.putString(context, "effective", "true");
                        PrefUtil.putString(context, "span", timeSpan + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (null != resultCallback) {
                        resultCallback.onSuccess(null);
                    }
                } else {
                    PrefUtil.putString(context, "effective", "false");
                    // Each failure starts a new request with times - 1, so the default of 3 allows
                    // up to four requests in total. onFailure fires after every failed attempt, so
                    // a callback may receive several failures followed by one success.
                    if (times > 0) {
                        requestServerTime(times - 1, resultCallback);
                    }
                    if (null != resultCallback) {
                        resultCallback.onFailure(null);
                    }
                }
            }

            @Override
            public final void onError() {
                PrefUtil.putString(context, "effective", "false");
                if (times > 0) {
                    requestServerTime(times - 1, resultCallback);
                }
                if (null != resultCallback) {
                    resultCallback.onFailure(null);
                }
            }
        });
    }

    /**
     * 检查是否服务器时间戳有效
     */
    public final void syncIfNotEffective() {
        // A request is made only when the stored flag is exactly "false". A missing or empty flag,
        // meaning no request has finished yet, does nothing.
        String effective = PrefUtil.getString(context, "effective");
        if (effective != null && !"".equals(effective)) {
            if (effective.equals("false")) {
                requestServerTime(3, null);
            }
        }
    }
}
