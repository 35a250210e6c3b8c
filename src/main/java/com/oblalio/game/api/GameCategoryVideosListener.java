/*
 * Hands the raw category-video response to GameJsonParser.parseVideoList and forwards the result.
 * A null parse result and a failed request both reach the caller as onFailure(null).
 */
package com.oblalio.game.api;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.game.data.model.GameListResponse;
import com.oblalio.library.http.HttpCallback;

/**
 * A page of category videos (3300/3301, 3300/3303) as a GameListResponse.
 */
final class GameCategoryVideosListener implements HttpCallback {

    private final ResultCallback callback;
    private final Context context;
    private final int categoryId;

    GameCategoryVideosListener(ResultCallback callback, Context context, int categoryId) {
        this.callback = callback;
        this.context = context;
        this.categoryId = categoryId;
    }

    @Override
    public void onSuccess(String str_ok) {
        // A missing callback skips parsing entirely.
        if (callback == null) {
            return;
        }
        GameListResponse response = GameJsonParser.parseVideoList(str_ok);
        // Status is not checked here; the parsed response is passed on whenever it is non-null.
        if (response != null) {
            callback.onSuccess(response);
        } else {
            callback.onFailure(null);
        }
    }

    @Override
    public void onFailure() {
        if (callback != null) {
            callback.onFailure(null);
        }
    }
}
