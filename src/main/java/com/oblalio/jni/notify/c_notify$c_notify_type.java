package com.oblalio.jni.notify;

/** 所有涉及到的定义的消息类型 */
public class c_notify$c_notify_type{

    /** client收到普通的网络消息 */
    public static final String define_notify_type_for_incoming_data = "0";

    /** DNS解析出错 */
    public static final String define_notify_type_for_network_dns_resolve_error = "3";

    /** C ini 通知 : 开始连接服务器 */
    public static final String define_notify_type_for_connect_notify_svr_begin = "4";

    /** C OK通知 : 连接服务器及初始化成功 */
    public static final String define_notify_type_for_connect_notify_svr_ok = "5";

    /** C ERROR通知 : 连接服务器url或udp port出错 */
    public static final String define_notify_type_for_connect_notify_svr_error = "6";

    /** c登录成功通知 */
    public static final String define_notify_type_for_login_svr_ok = "8";

    /** c登录失败通知 */
    public static final String define_notify_type_for_login_svr_error = "9";

    /** c timer 暂停 */
    public static final String define_notify_type_for_message_looper_pause = "10";

    /** 收到心跳包部分包的回复 */
    public static final String define_notify_type_for_message_heartbeat_confirmed = "11";

}
