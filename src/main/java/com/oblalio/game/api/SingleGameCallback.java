/*
 * Handles the game detail reply. On status 0 it builds a GameInfo from content.game_info, saves it
 * through GameRepository.saveGame on the thread running this callback, and passes it to the
 * callback. A missing content fails with null. A non-zero status fails with a localized message
 * when the raw body contains a specific status -1 marker, and with null otherwise.
 */
package com.oblalio.game.api;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.game.data.GameRepository;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.group.dd.R;
import com.oblalio.library.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class SingleGameCallback implements HttpCallback {

    private final Context context;
    private final ResultCallback callback;

    SingleGameCallback(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String str_ok) {
        AppLog2.info("getSingleGameInfo str_ok: " + str_ok);
        try {
            JSONObject json = new JSONObject(str_ok);
            int status = json.optInt("status", 0);
            // 返回成功
            if (status == 0) {
                JSONObject contentObject = json.optJSONObject("content");
                if (contentObject == null) {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                    return;
                }
                // If game_info is missing, optJSONObject returns null, and that null goes to the
                // constructor.
                GameInfo item = new GameInfo(contentObject.optJSONObject("game_info"));
                // 保存到对应的数据库中
                GameRepository.saveGame(context, item);

                if (callback != null) {
                    callback.onSuccess(item);
                }
            } else {
                if (callback != null) {
                    // The check is a plain substring match on the raw text, so only a body that
                    // begins exactly like {"status":-1,"id":3608.2, ... matches; different key
                    // order or added spaces do not.
                    if ((!TextUtils.isEmpty(str_ok)) && (str_ok.contains("{\"status\":-1,\"id\":3608.2,"))) {
                        // Reads a string resource, so context must be non-null on this path.
                        callback.onFailure(context.getString(R.string.game_is_not_exsit_tips));
                    } else
                        callback.onFailure(null);
                }
            }
        } catch (JSONException e) {
            // A JSON error here is printed and reported to the callback.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(null);
            }
        }
    }

    @Override
    public void onFailure() {
        AppLog2.info("getSingleGameInfo hcpo_error: ");
        if (callback != null) {
            callback.onFailure(null);
        }
    }
}
