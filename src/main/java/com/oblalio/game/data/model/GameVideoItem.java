/*
 * Fills its fields from one video_info object, including the uploader from up_user, the group from
 * bd_info and the barrages through GameDetailParser. After user actions, setters change the like,
 * step, collect and count values; the class does not derive one from another. Many getters and
 * setters are aliases of one field: id, title, cover, play count, duration, publish time, played
 * position and the viewed mark. isViewed joins an in-memory mark with a stored preference.
 */
package com.oblalio.game.data.model;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.game.api.GameDetailParser;
import com.oblalio.library.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One video as the server sends it in a video_info object (video detail, lists, watch history).
 * Times are in milliseconds.
 */
public class GameVideoItem {

    /**
     * The id starts non-null, so an item built without JSON still has an id string for isViewed's
     * key.
     */
    private String videoId = "";
    private String reportId;
    private String gameId;
    private String gameName;
    private String gameShortName;
    private String serverId;
    private String sourceId;
    private String title;
    private String displayTitle;
    private String videoUrl;
    private String coverUrl;
    private String description;
    private String videoSize;
    private String timeText;
    private String uperId;
    private String uperName;
    private String uperAvatar;
    private String groupId;
    private String groupName;
    private String groupIcon;
    private int playType;
    private int videoType;
    private int praiseSum;
    private int stepSum;
    private int playCount;
    private long duration;
    private long publishTime;
    private long watchTime;
    private long playedPosition;
    private boolean scanned;
    private int collectState;
    private int likeState;
    private int unlikeState;
    private int sourceType;
    private List barrageList = new ArrayList();

    public GameVideoItem() {
    }

    public GameVideoItem(JSONObject json) {
        // With null JSON every field keeps its default: id empty, other strings null, numbers 0,
        // barrage list empty.
        if (json == null) {
            return;
        }
        videoId = json.optString("game_video_id");
        reportId = json.optString("report_id");
        gameId = json.optString("game_id");
        gameName = json.optString("game_name");
        gameShortName = json.optString("game_short_name");
        serverId = json.optString("server_id");
        sourceId = json.optString("source_id");
        title = json.optString("game_video_title");
        displayTitle = json.optString("game_video_show_title");
        videoUrl = json.optString("game_video_url");
        coverUrl = json.optString("game_video_pic");
        description = json.optString("game_video_desc");
        videoSize = json.optString("game_video_wh");
        timeText = json.optString("game_video_time");
        playType = json.optInt("play_type");
        videoType = json.optInt("game_video_type");
        praiseSum = json.optInt("praise_sum");
        stepSum = json.optInt("step_sum");
        playCount = json.optInt("play_sum");
        duration = json.optLong("game_video_duration");
        publishTime = json.optLong("publish_time");
        watchTime = json.optLong("view_time");
        playedPosition = json.optLong("played_time");
        collectState = json.optInt("collect_status");
        // One server value feeds two flags: 1 gives like 1 and unlike 0, 2 gives like 0 and unlike
        // 1, and any other value, such as 0, clears both.
        int myLike = json.optInt("my_like_status");
        likeState = myLike == 1 ? 1 : 0;
        unlikeState = myLike == 2 ? 1 : 0;
        sourceType = json.optInt("source_type");
        JSONObject upUser = json.optJSONObject("up_user");
        // Without up_user the uploader fields stay null.
        if (upUser != null) {
            uperId = upUser.optString("userid");
            uperName = upUser.optString("nickname");
            uperAvatar = upUser.optString("avatar");
        }
        JSONObject bdInfo = json.optJSONObject("bd_info");
        // Without bd_info the group fields stay null.
        if (bdInfo != null) {
            groupId = bdInfo.optString("bd_id");
            groupName = bdInfo.optString("bd_name");
            groupIcon = bdInfo.optString("game_video_background");
        }
        // This replaces the initial empty list with whatever the parser returns for barrage_info.
        barrageList = GameDetailParser.parseBarrages(json.optJSONArray("barrage_info"));
    }

    public String getVideoId() {
        return videoId;
    }

    public String getId() {
        return videoId;
    }

    public String getReportId() {
        return reportId;
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * The short game name when there is one, else the full name.
     */
    public String getGameName() {
        // An empty short name, whether missing from the JSON or set so, falls back to the full
        // name.
        return TextUtils.isEmpty(gameShortName) ? gameName : gameShortName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoName() {
        return title;
    }

    public String getName() {
        return title;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getImageUrl() {
        return coverUrl;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Width and height joined by "&", e.g. "1280&720".
     */
    public String getVideoSize() {
        return videoSize;
    }

    public String getTimeText() {
        return timeText;
    }

    public String getUperId() {
        return uperId;
    }

    public String getUperName() {
        return uperName;
    }

    public String getUperAvatar() {
        return uperAvatar;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public int getPlayType() {
        return playType;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Shows the title again after it was set: an item without a display title shows its title.
     */
    public void refresh() {
        // Only an empty display title is filled. A present one stays, so if the display title is
        // "A", setTitle("B") followed by refresh still shows "A".
        if (displayTitle == null || displayTitle.length() == 0) {
            displayTitle = title;
        }
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setUperName(String uperName) {
        this.uperName = uperName;
    }

    /**
     * 1 = collected by the user.
     */
    public int getCollectState() {
        return collectState;
    }

    public void setCollectState(int collectState) {
        this.collectState = collectState;
    }

    /**
     * 1 = liked by the user.
     */
    public int getLikeState() {
        return likeState;
    }

    /**
     * Setting one state leaves the other untouched; callers must clear the opposite state
     * themselves.
     */
    public void setLikeState(int likeState) {
        this.likeState = likeState;
    }

    /**
     * 1 = stepped on by the user.
     */
    public int getUnlikeState() {
        return unlikeState;
    }

    public void setUnlikeState(int unlikeState) {
        this.unlikeState = unlikeState;
    }

    /**
     * 1 when the video comes from a playlist source rather than the game's own videos.
     */
    public int getSourceType() {
        return sourceType;
    }

    /**
     * The counts are not changed by the like or step setters; callers adjust them separately.
     */
    public void setPraiseSum(int praiseSum) {
        this.praiseSum = praiseSum;
    }

    public void setStepSum(int stepSum) {
        this.stepSum = stepSum;
    }

    public int getPraiseSum() {
        return praiseSum;
    }

    public int getStepSum() {
        return stepSum;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getViewCount() {
        return playCount;
    }

    public long getDuration() {
        return duration;
    }

    public long getVideoLength() {
        return duration;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public long getTimestamp() {
        return publishTime;
    }

    public long getWatchTime() {
        return watchTime;
    }

    public long getPlayedPosition() {
        return playedPosition;
    }

    /**
     * Shares its field with setPlayTime and with played_time from the JSON.
     */
    public void setProgress(long position) {
        playedPosition = position;
    }

    public void setPlayTime(long position) {
        playedPosition = position;
    }

    public List getBarrageList() {
        return barrageList;
    }

    /**
     * Seen by this user: marked in this session, or stored under the key the related-video click
     * writes (id + "had_scan_" + user id).
     */
    public boolean isViewed(Context context) {
        // scanned lives only in this instance, while the preference is read on each call. The key
        // includes the current user id, so another user gets a different answer. Only the exact
        // string "true" counts as viewed.
        return scanned || "true".equals(PrefUtil.getString(context,
                videoId + "had_scan_" + UserInfo.getUserId(context)));
    }

    public boolean isPlayed(Context context) {
        return isViewed(context);
    }

    /**
     * Both markers only ever set the flag to true; nothing in this class clears it.
     */
    public void markScanned() {
        scanned = true;
    }

    public void markViewed() {
        scanned = true;
    }
}
