package com.oblalio.game.data;

import android.app.Activity;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.RequestUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 全部游戏列表请求：one page of games for the three filters (an id of "0" leaves a filter out),
 * with the filter rows themselves when they are asked for.
 */
public final class GameRequestManager {

    private static GameRequestManager instance;

    public static synchronized GameRequestManager getInstance() {
        if (instance == null) {
            instance = new GameRequestManager();
        }
        return instance;
    }

    /**
     * Answers an ItemLists (the filter rows and the games), or a ScoredLabel: 3 load failed, 5 no
     * more games.
     */
    public final void loadGames(Activity activity, String firstId, String secondId, String thirdId, int page,
            int limit, boolean refreshFilters, ResultCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("did", DeviceInfo.getDeviceFingerprint(activity));
        params.put("userid", UserInfo.getUserId(activity));
        params.put("category_id", firstId);
        params.put("platform_id", secondId);
        params.put("filter_id", thirdId);
        params.put("page", page);
        params.put("limit", limit);
        // A value of 1 asks the server to send the filter rows again along with the games.
        params.put("filter_flag", refreshFilters ? 1 : 0);
        // Only the first page with all three filters at "0" is cached, as the screen's copy of the
        // full list.
        boolean unfiltered = "0".equals(firstId) && "0".equals(secondId) && "0".equals(thirdId);
        HttpHelper.request(null, RequestUtils.buildUrl(3600, 3612), params,
                new AllGameListCallback(activity.getApplicationContext(), page, page == 1 && unfiltered, callback));
    }
}
