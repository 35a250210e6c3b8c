/*
 * Checks the all-games answer and reports it to the ResultCallback. A nonzero status, a missing
 * content object, JSON that will not parse or a network error each give ScoredLabel 3. A later
 * page with no platforms gives ScoredLabel 5. Otherwise the ItemLists from GameJsonParser is
 * passed on. The raw answer is written to the cache file only after these checks pass and only
 * when the cache flag is set.
 */
package com.oblalio.game.data;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.FileUtils2;
import com.oblalio.comm.util.ScoredLabel;
import com.oblalio.game.api.GameJsonParser;
import com.oblalio.game.more.data.ItemLists;
import com.oblalio.group.dd.R;
import com.oblalio.library.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the all-games request; the unfiltered first page is kept as the screen's cache.
 */
final class AllGameListCallback implements HttpCallback {

    private final Context context;
    private final int page;
    private final boolean cache;
    private final ResultCallback callback;

    AllGameListCallback(Context context, int page, boolean cache, ResultCallback callback) {
        this.context = context;
        this.page = page;
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    public void onResponse(String strOk) {
        try {
            JSONObject json = new JSONObject(strOk);
            // A missing status counts as 0 and passes; only a present nonzero status, or a missing
            // content object, fails here.
            if (json.optInt("status", 0) != 0 || json.optJSONObject("content") == null) {
                callback.onFailure(new ScoredLabel(3, context.getString(R.string.comm_error_server)));
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(new ScoredLabel(3, context.getString(R.string.comm_error_server)));
            return;
        }
        ItemLists itemLists = GameJsonParser.parseGameCategories(strOk);
        // On page 1 an empty platform list still succeeds; only later pages treat it as the end of
        // the list.
        if (page > 1 && (itemLists.getPlatforms() == null || itemLists.getPlatforms().isEmpty())) {
            callback.onFailure(new ScoredLabel(5, context.getString(R.string.load_no_more)));
            return;
        }
        // The caller sets cache; when it is set, each successful answer overwrites the one cache
        // key.
        if (cache) {
            FileUtils2.writeCacheFile(context, "ALL_GAME_INFO_DATA_KEY", strOk);
        }
        callback.onSuccess(itemLists);
    }

    @Override
    public void onError() {
        callback.onFailure(new ScoredLabel(3, context.getString(R.string.comm_error_time_out)));
    }
}
