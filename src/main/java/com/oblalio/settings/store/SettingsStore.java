/*
 * Per-user preference cache of notice records. The records are stored as a JSON array of
 * three-string arrays, under a key that ends in the user id. loadNotices rebuilds
 * CollectionRecords from it, and saveNotices writes the whole list back over the old value.
 * removeNotice loads, filters by uuid and saves only when something was dropped. All methods are
 * synchronized on the class, so a remove cannot interleave with a save.
 */
package com.oblalio.settings.store;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.bean.CollectionRecord;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the first page of a user's notices (CollectionRecords) so the list shows at once before
 * the network answers. Each record is stored as its three "____"-joined message strings.
 */
public final class SettingsStore {

    /**
     * The key is this prefix plus the user id, so user id 7 gives user_info_notices_7.
     */
    private static final String KEY_NOTICES = "user_info_notices_";

    private SettingsStore() {
    }

    public static synchronized List loadNotices(Context context, String userId) {
        List notices = new ArrayList();
        String stored = PrefUtil.getString(context, KEY_NOTICES + userId);
        // An unset value, or one cleared to an empty string, gives an empty list.
        if (TextUtils.isEmpty(stored)) {
            return notices;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                // Each element must itself be an array. A bad element stops the loop, and the
                // records read before it are still returned.
                JSONArray item = array.getJSONArray(i);
                CollectionRecord record = new CollectionRecord();
                // optString gives an empty string for a missing slot, so short arrays still load.
                record.setData(item.optString(0));
                record.setSecondData(item.optString(1));
                record.setThirdData(item.optString(2));
                notices.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notices;
    }

    public static synchronized void saveNotices(Context context, List notices, String userId) {
        JSONArray array = new JSONArray();
        if (notices != null) {
            for (Object notice : notices) {
                CollectionRecord record = (CollectionRecord) notice;
                JSONArray item = new JSONArray();
                // Null fields are written as empty strings, so every record is saved with exactly
                // three slots.
                item.put(record.getData() == null ? "" : record.getData());
                item.put(record.getSecondData() == null ? "" : record.getSecondData());
                item.put(record.getThirdData() == null ? "" : record.getThirdData());
                array.put(item);
            }
        }
        // A null list writes "[]", which loads back as an empty list.
        PrefUtil.putString(context, KEY_NOTICES + userId, array.toString());
    }

    public static synchronized void clearNotices(Context context, String userId) {
        // Clearing stores an empty string instead of removing the key, and loadNotices treats that
        // as nothing stored.
        PrefUtil.putString(context, KEY_NOTICES + userId, "");
    }

    /**
     * Drops the notices whose main message or reply has the given uuid (the first field of its
     * stored string).
     */
    public static synchronized void removeNotice(Context context, String userId, String uuid) {
        List notices = loadNotices(context, userId);
        List kept = new ArrayList();
        for (Object notice : notices) {
            CollectionRecord record = (CollectionRecord) notice;
            // A record is kept only when the first field of neither its first nor its second
            // string equals uuid. For example, uuid "ab" drops a record whose data is
            // "ab____x____y". uuid must not be null.
            if (!uuid.equals(idOf(record.getData())) && !uuid.equals(idOf(record.getSecondData()))) {
                kept.add(record);
            }
        }
        // The write is skipped when nothing was removed.
        if (kept.size() != notices.size()) {
            saveNotices(context, kept, userId);
        }
    }

    private static String idOf(String data) {
        // Null or empty data gives "". Text without the separator comes back whole as its own
        // first field.
        return TextUtils.isEmpty(data) ? "" : data.split("____")[0];
    }
}
