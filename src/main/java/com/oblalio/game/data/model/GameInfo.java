package com.oblalio.game.data.model;

import android.text.TextUtils;

import com.oblalio.game.data.entity.GameLabel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One game as the server sends it in a game_info object. The raw JSON is kept so the game can be
 * stored in the GameInfo table and read back unchanged.
 */
public class GameInfo {

    private String json;
    private String gameId;
    private String gameName;
    private String shortName;
    private String packageName;
    private String storePackageName;
    private String downloadUrl;
    private String iconUrl;
    private String bannerUrl;
    private String backgroundUrl;
    private String description;
    private String categoryName;
    private String playDesc;
    private long fileSize;
    private int updateState;
    private int ranking;
    private int sourceType;
    private int vpnRequirement;
    private int collectState;
    private int collectCount;
    private boolean isNew;
    private String reportId;
    private List<GameLabel> labels = new ArrayList<GameLabel>();

    public GameInfo(JSONObject json) {
        // -1 and false stand for a plain-list game that is new only when the server says so.
        this(json, -1, false);
    }

    /**
     * sourceType tells where the game was listed (-1 for plain lists); isNew marks it new even
     * when the server does not.
     */
    public GameInfo(JSONObject json, int sourceType, boolean isNew) {
        if (json == null) {
            // A null object is treated as empty, so every field takes its default and toJson gives
            // "{}".
            json = new JSONObject();
        }
        // The string is taken from the whole object, so toJson keeps fields this class does not
        // read.
        this.json = json.toString();
        this.sourceType = sourceType;
        gameId = json.optString("game_id");
        gameName = json.optString("game_name");
        shortName = json.optString("game_short_name");
        packageName = json.optString("game_apk_name");
        storePackageName = json.optString("game_store_apk_name");
        downloadUrl = json.optString("game_apk_url");
        iconUrl = json.optString("game_icon_url");
        bannerUrl = json.optString("game_banner_url");
        backgroundUrl = json.optString("game_bg_url");
        description = json.optString("game_desc");
        categoryName = json.optString("game_category_name");
        playDesc = json.optString("game_play_desc");
        fileSize = json.optLong("game_apk_size");
        // 0 means a newer version than the installed one is offered.
        updateState = json.optInt("game_update_status", 1);
        ranking = json.optInt("game_rank_num");
        vpnRequirement = json.optInt("game_vpn_require");
        reportId = json.optString("report_id");
        collectState = json.optInt("collection_status");
        collectCount = json.optInt("collection_sum");
        // Either the caller's flag or a game_new_flag of 1 makes the game new; the caller cannot
        // clear the server's flag.
        this.isNew = isNew || json.optInt("game_new_flag") == 1;
        JSONArray tags = json.optJSONArray("game_tag_info");
        if (tags != null) {
            for (int i = 0; i < tags.length(); i++) {
                JSONObject tag = tags.optJSONObject(i);
                if (tag != null) {
                    GameLabel label = new GameLabel();
                    label.setTagId(tag.optString("tag_id"));
                    label.setTagName(tag.optString("tag_name"));
                    labels.add(label);
                }
            }
        }
    }

    /**
     * Parses a game_info array; a broken or empty string gives an empty list.
     */
    public static ArrayList parseGames(String jsonArray, int sourceType, boolean isNew) {
        ArrayList<GameInfo> games = new ArrayList<GameInfo>();
        if (TextUtils.isEmpty(jsonArray)) {
            return games;
        }
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Non-object entries are skipped, so the list can be shorter than the array.
                if (item != null) {
                    games.add(new GameInfo(item, sourceType, isNew));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return games;
    }

    public String toJson() {
        return json;
    }

    /**
     * The id statistics report the game under.
     */
    public String getReportId() {
        return reportId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    /**
     * The short name when there is one, else the full name.
     */
    public String getName() {
        return TextUtils.isEmpty(shortName) ? gameName : shortName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getStorePackageName() {
        return storePackageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getPlayDesc() {
        return playDesc;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * The apk size in megabytes with one decimal, e.g. "12.5M"; empty when unknown.
     */
    public String getSizeText() {
        if (fileSize <= 0) {
            return "";
        }
        // For example, 13107200 bytes / 1024 / 1024 = 12.5 gives "12.5M". Locale.US keeps the
        // decimal point a dot in every locale.
        return String.format(Locale.US, "%.1fM", fileSize / 1024f / 1024f);
    }

    public int getUpdateState() {
        return updateState;
    }

    public int getRanking() {
        return ranking;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getVpnRequirement() {
        return vpnRequirement;
    }

    /**
     * 1 when the user has collected the game.
     */
    public void setCollectState(int collectState) {
        this.collectState = collectState;
    }

    /**
     * Moves the collect count by one after setCollectState: up when collected, else down.
     */
    public void updateCollectCount() {
        // The count goes up without limit but never drops below 0.
        if (collectState == 1) {
            collectCount++;
        } else if (collectCount > 0) {
            collectCount--;
        }
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * This is the live list; tag entries that were not objects were skipped.
     */
    public List getLabels() {
        return labels;
    }
}
