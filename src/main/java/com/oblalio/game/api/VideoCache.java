package com.oblalio.game.api;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.comm.util.FileUtils2;
import com.oblalio.game.data.model.VideoDetailInfo;

/**
 * The last video detail answer of a video, as VideoDetailCallback cached it.
 */
public final class VideoCache {

    /**
     * Each video has its own cache file, keyed by the fixed prefix plus the video id.
     */
    public static VideoDetailInfo readDetail(Context context, String videoId) {
        String cache = FileUtils2.readCacheFile(context, "new_gamevideo_info_data_key" + videoId);
        // No cached answer for this video gives null, and the parser is not called.
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        return GameDetailParser.parseVideoDetail(context, cache);
    }
}
