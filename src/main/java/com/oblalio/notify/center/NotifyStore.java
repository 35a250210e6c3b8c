/*
 * Contract for local storage of notification lists, partitioned by an integer save type;
 * SqliteNotifyStore implements it with SQLite.
 */
package com.oblalio.notify.center;

import android.content.Context;

import java.util.List;

/**
 * NotifyStore的作用和DAO类似。
 */
public interface NotifyStore {
    List getRecentNotifies(Context context, int type);

    void saveNotifies(Context context, List list, int type);

    void deleteAllNotifies(Context context);

    void deleteNotifiesBySaveType(Context context, int type);

    void updateNotifyStatus(Context context, String... typeStr);
}
