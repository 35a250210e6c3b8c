/*
 * Holds preference key names and a global enabled flag as public static fields. The fields are not
 * final, so any code can reassign them, and reading and writing a setting only match while both
 * sides use the same key value.
 */
package com.oblalio.settings.prefs;

public final class SettingsKeys {
    public static boolean enabled = false;

    public static String helperFeedKey="helper_feed_info_key";
    public static String sortGamelabelSelectedTotalKey="sort_gamelebel_selected_total_num"; //选择的标签的总数
    public static String sortGamelabelDataKey="sort_gamelebel_data_info_key"; //排序标签的List集合
    public static String sortGamelabelSelectIdsKey="sort_gamelebel_data_info_select_ids_key"; //选择标签的Id
    public static String assistantToolDataKey="assistan_tool_data_info_key"; //助手工具的数据集合

    public static String videoWifiOpenStatusKey="VIDEO_WIFI_OPEN_STATUE_KEY";
    public static String videoNoWifiOpenStatusKey="VIDEO_NO_WIFI_OPEN_STATUE_KEY";
    public static String notifyReplyOpenStatusKey="NOTIFY_REPLY_OPEN_STATUE_KEY";
    public static String notifyLikeOpenStatusKey="NOTIFY_LIKE_OPEN_STATUE_KEY";
    public static String notifyOfficeOpenStatusKey="NOTIFY_OFFICE_OPEN_STATUE_KEY";

}
