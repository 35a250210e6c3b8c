/*
 * Java side of the native IM messaging: it logs in debug builds, turns native notifications and
 * data into in-package broadcasts, and initializes the native connection. Initialization runs on
 * one background thread. It fetches server addresses over HTTP and builds a JSON parameter string
 * from them. It then calls jniMsgIni the first time and jniMsgReconnect on later runs, with
 * m_b_ini_ok choosing between them. Each run also stores the Context in main, which
 * notify_send_notify_broadcast needs, and the first run starts a repeating alarm.
 */
package com.oblalio.jni.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.jni.c_broadcast_for_jni_alarm_service;
import com.oblalio.jni.main;
import com.oblalio.library.util.HttpClient;
import com.oblalio.library.util.JsonUtils;

import org.json.JSONException;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 消息通知类
 * */
public class c_notify {

    /**
     * One worker thread runs every initialization task in submission order, so the HTTP requests
     * and native calls never overlap and stay off the caller's thread.
     */
    private static final ExecutorService m_o_single_es = Executors.newSingleThreadExecutor();

    /** ini ok */
    static Boolean m_b_ini_ok = false;

    /** 接收到IM通知的广播（内部使用，外部可忽略） */
    public static final String define_notify_broadcast_for_incoming_notify = "define_notify_broadcast_for_incoming_notify";

    /** 记录日志（内部使用，外部忽略） */
    public static void notify_log(String log){
        // Logs under tag "jni_message" only when AppConfig.DEBUG is set; otherwise the message is
        // dropped.
        if( AppConfig.DEBUG )
            Log.v("jni_message", "java => " + log);
    }

    /** 系统日志记录 */
    public static void notify_log(Object c,String msg){
        // Prefixes the caller's class name. notify_ini_ex passes its anonymous Runnable here, so
        // the prefix there is that Runnable's class rather than c_notify.
        if( c != null )
            notify_log(c.getClass().toString() + " " + msg);
        else
            notify_log(msg);
    }

    /** 通知分发  */
    public static void notify_dispatch_for_notify(String notify_str) {
        JsonUtils _jsonObject = com.oblalio.library.util.JsonUtils.wrap(notify_str);

        // The cmd field becomes the broadcast's message type unchanged, and the content extra is
        // left empty.
        String notify_message_type = _jsonObject.get("cmd");

        notify_send_notify_broadcast(notify_message_type,"");
    }

    /** 分发网络数据  */
    public static void notify_dispatch_for_data(String data) {
        // Network data always travels with type "0", the incoming-data constant, and the raw text
        // as content.
        notify_send_notify_broadcast(c_notify$c_notify_type.define_notify_type_for_incoming_data,data);
    }

    /** 发送NORIFY广播  */
    private static void notify_send_notify_broadcast(String notify_message_type,String message) {
        Intent i = new Intent(define_notify_broadcast_for_incoming_notify);
        i.putExtra("notify_message_type",notify_message_type);
        // Receivers must read the content under the key spelled "notity_message_content"; any
        // other spelling gets null.
        i.putExtra("notity_message_content",message);
        // Uses the Context stored in main, so this throws NullPointerException until a
        // notify_ini_ex task has reached its set_m_app_context step.
        i.setPackage(main.getM_app_content().getPackageName());
        main.getM_app_content().sendBroadcast(i);
    }


    /** 获取底层IM服务器的IP PORT */
    public static synchronized void notify_ini_get_im_redis_port_and_ip_by_network_change(final Context context){
        // Skips queuing once a task has set the flag. The flag is set on the worker thread, so a
        // call made while the first task is still running queues another task, and that task takes
        // the reconnect branch.
        if( m_b_ini_ok ){
            notify_log(c_notify.class,"notify_ini_get_im_redis_port_and_ip_by_network_change : im ip port have initialized successfully,so i do nothing");
            return;
        }
        notify_ini_ex(context);
        return;
    }

    /** 初始化IM */
    public static synchronized void notify_ini_ex(final Context context) {
        // submit returns at once; synchronized orders only the queuing, not the work.
        m_o_single_es.submit(new Runnable() {
            @Override
            public void run() {
                String _userid = UserInfo.getUserId(context.getApplicationContext());
                // An empty or missing user id is sent as "0", the same default that
                // main.receive_network_data uses.
                if( TextUtils.isEmpty(_userid) ) _userid = "0";

                String _uuid = DeviceInfo.getDeviceFingerprint(context.getApplicationContext());

                main.jniLogSwitch(AppConfig.DEBUG ? "yes" : "no");

                // From here on, main's broadcast methods have a Context, even if the HTTP step
                // below fails.
                main.set_m_app_context(context);

                String _url_get_redis_php_api = c_notify.notify_get_redis_ip_and_port_url_api(_uuid,_userid);

                String _result_get_redis_php_api = com.oblalio.library.util.HttpClient.request(_url_get_redis_php_api,null,null);

                notify_log(this,"notify_ini_ex : " + _result_get_redis_php_api);

                // A reply that isn't a JSON object is only logged and the flag stays unchanged, so
                // a later call repeats the whole sequence.
                if( com.oblalio.library.util.JsonUtils.parseObject(_result_get_redis_php_api) == null ){
                    notify_log(this,"notify_ini_ex : get redis ip and port http api error, url : " + _url_get_redis_php_api);
                }else{
                    JsonUtils jsonObject = null;
                    try {
                        // A missing or non-object "content" throws JSONException and leaves
                        // jsonObject null for the check below.
                        jsonObject = com.oblalio.library.util.JsonUtils.wrap(com.oblalio.library.util.JsonUtils.parseObject(_result_get_redis_php_api).getJSONObject("content").toString());

                    } catch (JSONException e) { }

                    if( jsonObject == null ){
                        notify_log(this,"notify_ini_ex : get redis ip and port http api answered no content, url : " + _url_get_redis_php_api);
                        return;
                    }



                    // Each piece is a quoted key and a quoted value with a trailing comma, and
                    // only the heartbeat piece lacks the comma. With user id "42" the result reads
                    // {"userid":"42","uuid":"…",…,"heartbeat_interval_time":"30"}, so server
                    // numbers are also sent as strings.
                    String _params_userid_json = "\""+"userid"+"\":\""+_userid+"\",";





                    String _params_uuid_json = "\""+"uuid"+"\":\""+_uuid+"\",";

                    String _params_swoole_ip_json = "\""+"swoole_ip"+"\":\""+jsonObject.get("swoole_ip")+"\",";

                    String _params_swoole_port_json = "\""+"swoole_port"+"\":\""+jsonObject.get("swoole_port")+"\",";

                    String _params_uuid_redis_ip_json = "\""+"uuid_redis_ip"+"\":\""+jsonObject.get("uuid_redis_ip")+"\",";

                    String _params_uuid_redis_port_json = "\""+"uuid_redis_port"+"\":\""+jsonObject.get("uuid_redis_port")+"\",";

                    String _params_userid_redis_ip_json = "\""+"userid_redis_ip"+"\":\""+jsonObject.get("userid_redis_ip")+"\",";

                    String _params_userid_redis_port_json = "\""+"userid_redis_port"+"\":\""+jsonObject.get("userid_redis_port")+"\",";

                    String _params_heartbeat_interval_time_json = "\""+"heartbeat_interval_time"+"\":\""+jsonObject.get("heartbeat_interval_time")+"\"";

                    String _jni_ini_params_json = "{" + _params_userid_json + _params_uuid_json + _params_swoole_ip_json + _params_swoole_port_json + _params_uuid_redis_ip_json + _params_uuid_redis_port_json + _params_userid_redis_ip_json + _params_userid_redis_port_json + _params_heartbeat_interval_time_json + "}";

                    // The flag is set before jniMsgIni runs and its result is only logged, so
                    // every later run calls jniMsgReconnect whatever that first result was.
                    if( !m_b_ini_ok ){
                        m_b_ini_ok = true;
                        notify_log(this,"notify_ini_ex : com.oblalio.jni.main.jniMsgIni("+_jni_ini_params_json+")");
                        String _result = com.oblalio.jni.main.jniMsgIni(_jni_ini_params_json);
                        notify_log(this,"notify_ini_ex : com.oblalio.jni.main.jniMsgIni => " + _result);
                        AlarmManager _alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // RTC_WAKEUP with a 5000 ms interval starting now wakes the device to send
                        // the c_broadcast_for_jni_alarm_service action.
                        _alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 5, PendingIntent.getBroadcast(context,0,new Intent(c_broadcast_for_jni_alarm_service.define_broadcast_action_for_c_broadcast_for_jni_alarm_service),0));
                    }else{
                        notify_log(this,"notify_ini_ex : com.oblalio.jni.main.jniMsgReconnect("+_jni_ini_params_json+")");
                        String _result = com.oblalio.jni.main.jniMsgReconnect(_jni_ini_params_json);
                    }
                }
            }
        });
    }

    static String notify_get_redis_ip_and_port_url_api(String _uuid,String _userid){
        // LinkedHashMap keeps insertion order, so uuid comes before userid in the built query,
        // which notify_ini_ex passes to HttpClient.request.
        LinkedHashMap<String, String> _linked_hash_map = new LinkedHashMap<String, String>();
        _linked_hash_map.put("uuid",_uuid);
        _linked_hash_map.put("userid",_userid);
        return RequestUtils.buildQuery(_linked_hash_map);
    }

}
