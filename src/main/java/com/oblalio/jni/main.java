/*
 * Static bridge between Java and the native weme library: it loads the library, declares its
 * native entry points and holds the application Context that the Java callbacks use for
 * broadcasts. Incoming IM text is split into JSON messages and filtered to the signed-in user.
 * Those messages become in-package broadcasts for forced offline or new notifications, while
 * socket status becomes a connected or connecting broadcast. The stored Context stays null until
 * c_notify.notify_ini_ex sets it, so the methods that broadcast need that setup to have run first.
 */
package com.oblalio.jni;

import android.content.Context;
import android.content.Intent;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.jni.notify.c_notify;
import com.oblalio.library.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class main {

    /**
     * Extra key under which the cmd 200 tips text travels in the new-notification broadcast.
     */
    public static final String NOTIFICATION_JSON_KEY = "tips";

    /**
     * Process-wide; written by set_m_app_context and read through getM_app_content by both this
     * class and c_notify.
     */
    private static Context m_app_context;

    static {
        // 每个进程只加载一次native库
        if (System.getProperty("weme", "false").equals("false")) {
            // The flag is set before loading, so a second run of this initializer in the same
            // process sees "true" and skips loadLibrary.
            System.setProperty("weme", "true");
            System.loadLibrary("weme");
        }
        m_app_context = null;
    }

    public static Context getM_app_content() {
        return m_app_context;
    }

    public static void set_m_app_context(Context content) {
        m_app_context = content;
    }


    private static void jni_test(Context context){
    }

    public static Boolean jni_helper_file_set_length(String str_file_full_name, int n_size) {
        // True only when the native call answers exactly "ok"; any other text gives false.
        return jniFileSetLength(str_file_full_name, n_size).equals("ok");
    }

    /**
     * Forwards to c_notify and always returns the empty string.
     */
    public static String main_im_status_notify(String notify_str) {
        c_notify.notify_dispatch_for_notify(notify_str);
        return "";
    }

    public static String main_im_receive_network_data(String data) {
        c_notify.notify_dispatch_for_data(data);
        return "";
    }

    /**
     * Status "ok" sends the connected broadcast, and any other value sends connecting; a null
     * status throws NullPointerException at equals.
     */
    public static String notify_current_jni_socket_network_status(String status) {
        Intent intent = null;
        if (status.equals("ok")) {
            intent = new Intent("com.oblalio.group.dd.weme_receiver_action_socket_connected");
        } else {
            intent = new Intent("com.oblalio.group.dd.weme_receiver_action_socket_connecting");
        }
        getM_app_content().sendBroadcast(intent);
        return "";
    }

    public static String receive_network_data(String data) {
        // split treats the separator as a regex, but it holds no special characters, so it matches
        // literally: "{a}1_2_3_4{b}" gives "{a}" and "{b}". split drops trailing empty pieces, and
        // the check below skips a leading empty one.
        String[] all_messages = data.split("1_2_3_4");
        int length = all_messages.length;
        boolean dispatched = false;

        for (int i = 0; i < length; i++) {
            String json = all_messages[i];
            if (json.isEmpty()) continue;

            // Pieces that don't parse as a JSON object are skipped and don't affect the returned
            // result.
            JSONObject jsonObject = JsonUtils.parseObject(json);
            if (jsonObject == null) continue;

            int cmd = -1;
            String content = "";
            try {
                // cmd must be present and numeric text. A missing key throws JSONException, and a
                // value such as "abc" throws NumberFormatException; either way the piece is
                // skipped.
                cmd = Integer.valueOf(jsonObject.getString("cmd"));

                if (jsonObject.has("content")) {
                    content = jsonObject.getString("content");
                }

                // uid
                String user_id = "0";
                // Without user_id the piece is compared as "0", so it matches only when UserInfo
                // reports "0" for the current user.
                if (jsonObject.has("user_id")) {
                    user_id = jsonObject.getString("user_id");
                }

                // 是否是自己的消息
                Boolean is_current_user = user_id.equals(UserInfo.getUserId(getM_app_content().getApplicationContext()));

                if (!is_current_user) {
                    continue;
                }

                // Every message addressed to the current user in the batch is dispatched.
                receive_network_data_message_dispatch(getM_app_content().getApplicationContext(), cmd, content);
                dispatched = true;
            } catch (NumberFormatException e) {
                continue;
            } catch (JSONException e) {
                continue;
            }
        }
        // "error" is returned when no piece was valid and addressed to the current user.
        return dispatched ? "ok" : "error";
    }

    /**
     * Acts on two command codes and ignores all others. JSON errors inside a case are swallowed,
     * and a break inside try leaves the switch.
     */
    private static void receive_network_data_message_dispatch(Context context, int cmd, String content) {
        switch (cmd) {
            case 102:
                // 同一设备登录校验
                try {
                    JSONObject jsonObject = JsonUtils.parseObject(content);
                    if (jsonObject == null) break;

                    content = "";
                    if (jsonObject.has("device_uuid")) {
                        content = jsonObject.getString("device_uuid");
                    }

                    // When device_uuid differs from this device's fingerprint, the offline
                    // broadcast is sent; unlike case 200, this intent has no package set.
                    if (!content.equals(DeviceInfo.getDeviceFingerprint(context))) {
                        context.sendBroadcast(new Intent("com.oblalio.group.dd.weme_receiver_action_notify_offline"));
                    }
                } catch (JSONException e) {
                }
                break;
            case 200:
                try {
                    JSONObject jsonObject = JsonUtils.parseObject(content);
                    if (jsonObject == null) break;
                    // Boolean.valueOf gives true only for "true" in any letter case, and anything
                    // else stops without a broadcast; a missing flag or tips key throws
                    // JSONException, which is swallowed.
                    Boolean flag = Boolean.valueOf(jsonObject.getString("flag"));

                    if (!flag) break;
                    Intent intent = new Intent("com.oblalio.group.dd.weme_receiver_action_notification_new");
                    intent.putExtra(NOTIFICATION_JSON_KEY, jsonObject.getString("tips"));
                    // Limits delivery to receivers inside this app.
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                } catch (JSONException e) {
                }
                break;
        }
    }

    /** 设置内存缓存，参数在native定义 */
    public static native String jniBitmapCacheSet(String url, int width, int height, byte[] bytes);

    /** 获取内存缓存 */
    public static native byte[] jniBitmapCacheGet(String url);

    /** 保存内存缓存到磁盘 */
    public static native String jniBitmapSaveToDisk(String diskFile,int width,int height,byte[] rgbByte);

    /** 获取磁盘缓存到内存 */
    public static native byte[] jniBitmapGetFromDisk(String diskFile);

    /** 删除部分内存缓存 */
    public static native String jniBitmapCacheFreePart(String url);

    /** 删除所有内存缓存 */
    public static native String jniBitmapCacheFree();

    /** 获取Lame版本号 */
    public static native String jniLameGetVersion();

    /** 将wav文件转成mp3文件 */
    public static native String jniLameConvertPcm2Mp3(String wavFile,String mp3File,int channel,int samplerate,int samplebit);

    /** 设置文件长度为指定大小 */
    public static native String jniFileSetLength(String name,int size);

    /** 生成文件md5值 */
    public static native String jniMd5ForFile(String file_path_name);

    /** 将多个文件合并成一个文件 */
    public static native String jniFileCombinSmallToBig(String small,String big);

    /** 例用CPU */
    public static native String jniCpuWakeUp();

    /**
     * Like every native method here, it binds to the weme library loaded in the static block and
     * throws UnsatisfiedLinkError if that library lacks it.
     */
    public static native String jniIni(String child,String f,String s,Object ob1,String available,String available1);

    /**
     * 转码函数
     *
     * @param byte[] message
     * @param int message_len
     *
     * @return byte[] for cxx
     * */
    public static native byte[] jniArrayToCxx(byte[] message, int message_len);

    public static native String jniStartGame(String play_params);

    /**
     * 断线重连
     * */
    public static native String jniMsgReconnect(String json_params);

    /**
     * 断开连接
     * */
    public static native String jniMsgClose();

    public static native String jniDDSK(Object ss);

    /**
     * 初始化函数
     * */
    public static native String jniMsgIni(String json_params);

    public static native String jniReLogin(String current_position_of_video_player);

    /**
     * 日志开关
     */
    public static native String jniLogSwitch(String on_off);

    /**
     * 重置连接
     */
    public static native String jniResetConnection();

    /**
     * 可能是退出进程
     */
    public static native String jniExit();

}
