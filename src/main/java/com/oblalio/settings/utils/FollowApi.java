package com.oblalio.settings.utils;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.RequestUtils;

import java.util.HashMap;

/**
 * 关注/取消关注 an uploader, next to the following (1200/1234) and fans (1200/1235) lists.
 */
public final class FollowApi {

    /**
     * Unfollows when isFollowed, follows otherwise; the answer is the uploader's new fans count.
     */
    public static void follow(Context context, boolean isFollowed, String userId, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userid_myself", UserInfo.getUserId(context));
        map.put("userid_other", userId);
        // 2 asks the server to unfollow and 1 to follow, so pass the state from before the tap.
        map.put("flag", isFollowed ? 2 : 1);
        // FollowResponseCallback turns the reply into the new fans count or a failure text.
        HttpHelper.request(null, RequestUtils.buildUrl(1200, 1233), map, new FollowResponseCallback(context, callback));
    }
}
