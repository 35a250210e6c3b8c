/*
 * Collects device, network and app identity strings for the rest of the app. The IMEI and MAC
 * getters read a value stored through PrefUtil and treat it as missing when it is empty or equal
 * to AppConfig.CHANNEL_NAME; in that case they query the system, store the result and return it.
 * Two static fields act as per-process caches: the mobile operator code used to build network type
 * codes, and the key from native code. getOsVersion also fills StatisticsReporter.reportTag, which
 * is state shared with the statistics code.
 */
package com.oblalio.comm.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.statistics.report.StatisticsReporter;
import com.oblalio.jni.main;
import com.oblalio.library.device.IdentifierProvider;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;

@SuppressLint("SimpleDateFormat")
public final class DeviceInfo {
    
    /**
     * Cached operator code that is added to each network type offset. It stays 0 until the SIM
     * operator matches one of the listed operator strings, so an unmatched SIM is read again on
     * every call.
     */
    private static int operatorCode = 0;
    
    /**
     * Result of the native key call, kept for the lifetime of the process once it is non-empty.
     */
    private static String cachedDdsk = null;

    public static String getCurrentTime(Context context) {
        String registerTime = "";
        // Syncs the clock helper first so the formatted time is server time. A new
        // SimpleDateFormat is built per call, so it is never shared across threads, and the
        // class-level lint suppression covers its default-locale pattern.
        ClockUtils.getInstance(context).syncIfNotEffective();
        long nowTime = ClockUtils.getServerTime();
        registerTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(nowTime);
        return registerTime;
    }

    /**
     * Returns the value stored under REGISTER_TIME_KEY, or an empty string when none is stored;
     * nothing is generated here.
     */
    public static String getStoredUniqueId(Context context) {
        String registerTime = "";
        String time = PrefUtil.getString(context, AppConfig.REGISTER_TIME_KEY);
        if (!TextUtils.isEmpty(time)) {
            registerTime = time;
        }
        return registerTime;
    }

    /**
     * The first call stores the device model string from CommonUtils under EQUIPMENT_ID_KEY, and
     * later calls return that stored value unchanged.
     */
    public static String getOrCreateGuid(Context context) {
        String mGuid = PrefUtil.getString(context, AppConfig.EQUIPMENT_ID_KEY);
        if (TextUtils.isEmpty(mGuid)) {
            mGuid = CommonUtils.getDeviceModel();
            PrefUtil.putString(context, AppConfig.EQUIPMENT_ID_KEY, mGuid);
        }
        return mGuid;
    }

    public static String getImei(Context context) {
        String imeiNo = "";
        if (context == null) {
            return imeiNo;
        }
        String existsImei = PrefUtil.getString(context, AppConfig.EQUIPMENT_IMEI_KEY);
        // An empty stored value, or one equal to CHANNEL_NAME, triggers a fresh TelephonyManager
        // query.
        if (TextUtils.isEmpty(existsImei) || existsImei.equals(AppConfig.CHANNEL_NAME)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imeiNo = tm.getDeviceId();
            if (TextUtils.isEmpty(imeiNo)) {
                imeiNo = "";
            }
            // An empty result is stored as well, so on a device with no IMEI the system is queried
            // again on every call.
            PrefUtil.putString(context, AppConfig.EQUIPMENT_IMEI_KEY, imeiNo);
        } else {
            imeiNo = existsImei;
        }
        return imeiNo;
    }

    public static String getMacAddress(Context context) {
        String macAddr = "";
        if (context == null) {
            return macAddr;
        }
        String existsMac = PrefUtil.getString(context, AppConfig.EQUIPMENT_MAC_KEY);
        // Uses the same refresh rule as getImei, with the MAC read through CommonUtils.
        if (TextUtils.isEmpty(existsMac) || existsMac.equals(AppConfig.CHANNEL_NAME)) {
            macAddr = CommonUtils.getMacAddress2(context);
            PrefUtil.putString(context, AppConfig.EQUIPMENT_MAC_KEY, macAddr);
        } else {
            macAddr = existsMac;
        }
        return macAddr;
    }

    public static String getDeviceFingerprint(Context context) {
        return IdentifierProvider.get(context).getIdentifier();
    }

    public static String getAppChannel(Context context) {
        String appChannelKey = UserInfo.getChannel(context);
        if (TextUtils.isEmpty(appChannelKey)) {
            appChannelKey = "";
        }
        return appChannelKey;
    }

    public static String getPlatformCode() {
        return "2";
    }

    public static String getOsVersion() {
        String osVersion = "";
        // With statistics enabled, the report tag is appended directly to the release string, so
        // release 9 becomes "9" followed by the tag. The tag is filled once from the build
        // incremental version and then reused, including by other StatisticsReporter users.
        if (StatisticsReporter.enabled) {
            if (TextUtils.isEmpty(StatisticsReporter.reportTag)) {
                StatisticsReporter.reportTag = CommonUtils.getBuildIncrementalVersion();
            }
            osVersion = Build.VERSION.RELEASE + "" + StatisticsReporter.reportTag;
        } else {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    /**
     * Returns AppConfig.APP_ID, the same value as getProductName, while getAppKey returns
     * AppConfig.VERSION.
     */
    public static String getAppVersion() {
        return AppConfig.APP_ID;
    }

    public static String getAppKey() {
        return AppConfig.VERSION;
    }

    public static String getPhoneNumber(Context context) {
        String phoneNo = "";
        if (context == null) {
            return phoneNo;
        }
        // A null or empty line number both come back as an empty string.
        phoneNo = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        if (TextUtils.isEmpty(phoneNo)) {
            phoneNo = "";
        }

        return phoneNo;
    }

    public static String getNetworkOperator(Context context) {
        String networkType = "";
        if (context == null) {
            return networkType;
        }
        // Delegates to CommonUtils.getNetworkType, not to the getNetworkType method below.
        networkType = CommonUtils.getNetworkType(context);
        return networkType;
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        String netType = "";
        // Only an active mobile connection yields a code; Wi-Fi, other connection types and no
        // active network all return an empty string.
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            if (operatorCode == 0) {
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String operatorString = telManager.getSimOperator();
                if (operatorString != null) {
                    if (operatorString.equals("46000") || operatorString.equals("46002")) {
                        operatorCode = 100;
                    } else if (operatorString.equals("46001")) {
                        operatorCode = 200;
                    } else if (operatorString.equals("46003")) {
                        operatorCode = 300;
                    }
                }
            }
            // The result is operatorCode plus a generation offset: 5, 6, 7 or 9, or 11 for any
            // subtype not listed. For example, operatorCode 200 on LTE gives "209", and an
            // unmatched operator (0) on LTE gives "9".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    netType = (operatorCode + 5) + "";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    netType = (operatorCode + 6) + "";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    netType = (operatorCode + 7) + "";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    netType = (operatorCode + 9) + "";
                    break;
                default:
                    netType = (operatorCode + 11) + "";
                    break;
            }
        }
        return netType;
    }

    public static String getWifiIpAddress(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wm.isWifiEnabled();
        int ipAdress = wm.getConnectionInfo().getIpAddress();
        int ip0 = ipAdress & 0xff;
        int ip1 = ipAdress >> 8 & 0xff;
        int ip2 = ipAdress >> 16 & 0xff;
        int ip3 = ipAdress >> 24 & 0xff;
        return ip0 + "." + ip1 + "." + ip2 + "." + ip3;
    }

    public static String getLocalIpAddress() {
        try {
            // Returns the first non-loopback address in interface enumeration order, which may be
            // IPv6. Returns null when there is no such address or enumeration throws.
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements(); ) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr
                            .nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }

    public static String getProductName() {
        return AppConfig.APP_ID;
    }

    public static String getDdskKey(Context context) {
        // Calls into native code only while the cache is empty, so an empty native result is
        // retried on the next call.
        if (TextUtils.isEmpty(cachedDdsk)) {
            cachedDdsk = main.jniDDSK(context);
        }
        return cachedDdsk;
    }

}
