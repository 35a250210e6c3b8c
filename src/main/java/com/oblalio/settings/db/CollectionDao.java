package com.oblalio.settings.db;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.bean.CollectionRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CollectionRecords kept per main message id, so likes, favourites and reads done elsewhere can be
 * written back into a stored chain.
 */
public final class CollectionDao {

    /**
     * The key is this prefix plus the main message id, e.g. id 42 is kept under
     * "collection_record_42".
     */
    private static final String KEY_PREFIX = "collection_record_";

    public static boolean hasRecord(Context context, String id) {
        // An empty stored string counts as no record, as in getRecord.
        return !TextUtils.isEmpty(PrefUtil.getString(context, KEY_PREFIX + id));
    }

    public static CollectionRecord getRecord(Context context, String id) {
        String json = PrefUtil.getString(context, KEY_PREFIX + id);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            CollectionRecord record = new CollectionRecord();
            // optString gives "" for a missing key, so a record without a reply or at part loads
            // with empty fields.
            record.setData(object.optString("data"));
            record.setSecondData(object.optString("secondData"));
            record.setThirdData(object.optString("thirdData"));
            return record;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * seq names the message of the chain that changed (0 main, 1 reply); the whole record is
     * written.
     */
    public static void saveRecord(Context context, String id, CollectionRecord record, int seq) {
        JSONObject object = new JSONObject();
        try {
            object.put("data", record.getData());
            object.put("secondData", record.getSecondData());
            object.put("thirdData", record.getThirdData());
        } catch (JSONException e) {
            e.printStackTrace();
            // If a put fails, nothing is written and the stored record stays as it was.
            return;
        }
        PrefUtil.putString(context, KEY_PREFIX + id, object.toString());
    }
}
