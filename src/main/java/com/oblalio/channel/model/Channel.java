/*
 * Serializable model of a channel that collects many server-provided attributes through setters
 * and writes them out as one ContentValues row for a database. Two string attributes carry JSON.
 * Setting tabTypes also parses it into ChannelNavItem objects, and setting the QA type info parses
 * it into ChannelTag objects. hasTabType searches the parsed tab list. toContentValues writes
 * tabTypes back unchanged but rebuilds the QA type JSON from the parsed tags through
 * buildQaTypeJson. Several getters are aliases for others, such as getId for channelId and
 * getPortalId for channelServerId.
 */
package com.oblalio.channel.model;

import android.content.ContentValues;
import android.text.TextUtils;

import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.model.ReplyMessage;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Channel implements Serializable {
    private String activityDescribe;
    private int activityDescribeStatus;
    private int activityStatus;
    private String activityUrl;
    private String adminUsers;
    private String answerBgUrl;
    private String apkName;
    private String askUnsolved;
    private String bgUrl;
    private String bwH5Url;
    private int bwStatus;
    private String categorySortId;
    private String chanelFwStatus;
    private String channelDate;
    private String channelDescription;
    private int channelGroupNumber;
    private String channelHeadUrl;
    private String channelId;
    private String channelName;
    private String channelServerId;
    private int channelType;
    private String channelTypeId;
    private String channelTypeName;
    private int essentialStatus;
    private String gameId;
    private int giftStatus;
    private String giftUrl;
    /**
     * Starts at -1 rather than 0, so a channel whose setter is never called writes -1 to
     * god_open_status.
     */
    private int godOpenStatus = -1;
    private String mainTopicUuid;
    private int peopleCount;
    /**
     * Raw text as passed to setQaTypeInfo. toContentValues never writes it and writes
     * buildQaTypeJson instead.
     */
    private String qaTypeInfoRaw;
    private int qaStatus;
    private int replyNumber;
    private String shareIconUrl;
    private int showViewMode;
    private int stickNumber;
    private int strategyType;
    private String strategyStatus;
    /**
     * Raw JSON array text, written to tab_types as given; tabList holds its parsed form.
     */
    private String tabTypes;
    private int topicCount;
    private ReplyMessage topicInfo;
    private String videoIconUrl;
    private String downStatus;
    private String downUrl;
    private String defaultTag;
    private int joinStatus = 0;
    private int memberStatus;
    /**
     * ChannelTag elements parsed from the QA type info. It is null until a non-empty string parses
     * to at least one tag.
     */
    private List qaTypes;
    /**
     * ChannelNavItem elements parsed from tabTypes. It is null until a non-empty string parses to
     * at least one item.
     */
    private List tabList;

    /**
     * A null or empty argument still replaces the raw text but leaves any earlier tabList in
     * place. Malformed JSON or an empty array sets tabList to null, because parseList returns null
     * for both.
     */
    public final void setTabTypes(String tabTypes) {
        this.tabTypes = tabTypes;
        if (!TextUtils.isEmpty(tabTypes)) {
            this.tabList = ChannelNavItem.parseList(tabTypes);
        }
    }

    /**
     * May return null, as described for tabList.
     */
    public final List getTabList() {
        return this.tabList;
    }

    public final void setGodOpenStatus(int godOpenStatus) {
        this.godOpenStatus = godOpenStatus;
    }

    /**
     * Works like setTabTypes: empty input keeps the earlier qaTypes, and malformed or empty JSON
     * sets it to null.
     */
    public final void setQaTypeInfo(String qaTypeInfo) {
        this.qaTypeInfoRaw = qaTypeInfo;
        if (!TextUtils.isEmpty(qaTypeInfo)) {
            this.qaTypes = ChannelTag.parseList(qaTypeInfo);
        }
    }

    public final String getChannelId() {
        return this.channelId;
    }

    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public final String getChannelName() {
        return this.channelName;
    }

    public final void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public final String getChannelDescription() {
        return this.channelDescription;
    }

    public final void setChannelDescription(String channelDescription) {
        this.channelDescription = channelDescription;
    }

    public final String getBgUrl() {
        return this.bgUrl;
    }

    public final void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public final int getTopicCount() {
        return this.topicCount;
    }

    public final void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public final int getPeopleCount() {
        return this.peopleCount;
    }

    public final void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }

    public final void setChannelTypeName(String channelTypeName) {
        this.channelTypeName = channelTypeName;
    }

    public final String getChannelTypeId() {
        return this.channelTypeId;
    }

    public final void setChannelTypeId(String channelTypeId) {
        this.channelTypeId = channelTypeId;
    }

    public final int getChannelType() {
        return this.channelType;
    }

    public final void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public final int getMemberStatus() {
        return this.memberStatus;
    }

    public final void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public final void setChannelDate(String channelDate) {
        this.channelDate = channelDate;
    }

    public final String getChannelHeadUrl() {
        return this.channelHeadUrl;
    }

    public final void setChannelHeadUrl(String channelHeadUrl) {
        this.channelHeadUrl = channelHeadUrl;
    }

    public final String getChannelServerId() {
        return this.channelServerId;
    }

    public final void setChannelServerId(String channelServerId) {
        this.channelServerId = channelServerId;
    }

    public final void setChannelGroupNumber(int channelGroupNumber) {
        this.channelGroupNumber = channelGroupNumber;
    }

    public final void setStrategyStatus(String strategyStatus) {
        this.strategyStatus = strategyStatus;
    }

    public final void setShareIconUrl(String shareIconUrl) {
        this.shareIconUrl = shareIconUrl;
    }

    public final String getVideoIconUrl() {
        return this.videoIconUrl;
    }

    public final void setVideoIconUrl(String videoIconUrl) {
        this.videoIconUrl = videoIconUrl;
    }

    public final void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public final void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public final void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public final int getActivityDescribeStatus() {
        return this.activityDescribeStatus;
    }

    public final void setActivityDescribeStatus(int activityDescribeStatus) {
        this.activityDescribeStatus = activityDescribeStatus;
    }

    public final String getActivityDescribe() {
        return this.activityDescribe;
    }

    public final void setActivityDescribe(String activityDescribe) {
        this.activityDescribe = activityDescribe;
    }

    public final void setReplyNumber(int replyNumber) {
        this.replyNumber = replyNumber;
    }

    /**
     * Null or empty askUnsolved becomes "0", so the database column always receives a non-empty
     * string.
     */
    private String getAskUnsolvedOrDefault() {
        return TextUtils.isEmpty(this.askUnsolved) ? "0" : this.askUnsolved;
    }

    public final void setAskUnsolved(String askUnsolved) {
        this.askUnsolved = askUnsolved;
    }

    public final void setStickNumber(int stickNumber) {
        this.stickNumber = stickNumber;
    }

    public final String getAdminUsers() {
        return this.adminUsers;
    }

    public final void setAdminUsers(String adminUsers) {
        this.adminUsers = adminUsers;
    }

    public final void setDownStatus(String downStatus) {
        this.downStatus = downStatus;
    }

    public final void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public final void setCategorySortId(String categorySortId) {
        this.categorySortId = categorySortId;
    }

    public final String getDefaultTag() {
        return this.defaultTag;
    }

    public final void setBwStatus(int bwStatus) {
        this.bwStatus = bwStatus;
    }

    public final void setBwH5Url(String bwH5Url) {
        this.bwH5Url = bwH5Url;
    }

    public final void setQaStatus(int qaStatus) {
        this.qaStatus = qaStatus;
    }

    public final void setEssentialStatus(int essentialStatus) {
        this.essentialStatus = essentialStatus;
    }

    public final void setAnswerBgUrl(String answerBgUrl) {
        this.answerBgUrl = answerBgUrl;
    }

    public final void setGiftStatus(int giftStatus) {
        this.giftStatus = giftStatus;
    }

    public final void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public final int getJoinStatus() {
        return this.joinStatus;
    }

    public final void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public final String getMainTopicUuid() {
        return this.mainTopicUuid;
    }

    public final void setMainTopicUuid(String mainTopicUuid) {
        this.mainTopicUuid = mainTopicUuid;
    }

    public final ReplyMessage getTopicInfo() {
        return this.topicInfo;
    }

    public final void setTopicInfo(ReplyMessage topicInfo) {
        this.topicInfo = topicInfo;
    }

    public final void setStrategyType(int strategyType) {
        this.strategyType = strategyType;
    }

    public final String getGameId() {
        return this.gameId;
    }

    public final void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public final int getShowViewMode() {
        return this.showViewMode;
    }

    public final void setShowViewMode(int showViewMode) {
        this.showViewMode = showViewMode;
    }

    public final String getChanelFwStatus() {
        return this.chanelFwStatus;
    }

    public final void setChanelFwStatus(String chanelFwStatus) {
        this.chanelFwStatus = chanelFwStatus;
    }

    /**
     * Returns null when there are no tags, so the qa_type_info column then holds null. Each tag
     * becomes an object with id, name, icon and has_choose, with the flag written as 1 or 0. For
     * example, a chosen tag with id 3 gives has_choose 1.
     */
    private String buildQaTypeJson() {
        if (this.qaTypes == null || this.qaTypes.isEmpty()) {
            return null;
        }
        JSONArray jArray = new JSONArray();
        int size = this.qaTypes.size();
        for (int i = 0; i < size; i++) {
            try {
                // Every element must be a ChannelTag. Only JSONException is caught, so a tag that
                // fails to serialize is skipped and the others are kept.
                ChannelTag tag = (ChannelTag) this.qaTypes.get(i);
                JSONObject obj = new JSONObject();
                obj.put("id", tag.id);
                obj.put("name", tag.name);
                obj.put("icon", tag.icon);
                obj.put("has_choose", tag.hasChoose ? 1 : 0);
                jArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jArray.toString();
    }

    /**
     * getId, getName, getType, getPortalId and getManagerIds return the same fields as
     * getChannelId, getChannelName, getChannelType, getChannelServerId and getAdminUsers.
     */
    public final String getId() {
        return this.channelId;
    }

    public final String getName() {
        return this.channelName;
    }

    public final int getType() {
        return this.channelType;
    }

    public final String getPortalId() {
        return this.channelServerId;
    }

    public final String getManagerIds() {
        return this.adminUsers;
    }

    /**
     * Returns false when no tab list was parsed; otherwise it scans linearly for a matching type.
     * For example, with tab types 1 and 3, hasTabType(3) is true and hasTabType(2) is false.
     */
    public final boolean hasTabType(int type) {
        if (this.tabList == null || this.tabList.isEmpty()) {
            return false;
        }
        int size = this.tabList.size();
        for (int i = 0; i < size; i++) {
            // Every tabList element must be a ChannelNavItem, as produced by
            // ChannelNavItem.parseList.
            if (((ChannelNavItem) this.tabList.get(i)).type == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null channel gives null. Keys are column names and do not always match field names; for
     * example, channelDescription goes to channelDescribe, topicCount to topicNumbers and
     * downStatus to downStatue. A renamed column needs its key changed here.
     */
    public static ContentValues toContentValues(Channel channel) {
        if (channel == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("channelId", channel.channelId);
        values.put("channelHeadUrl", channel.channelHeadUrl);
        // Only the name, description and activity description pass through CommonUtils.escapeSql;
        // all other text fields are stored as they are.
        values.put("channelName", CommonUtils.escapeSql(channel.channelName));
        values.put("channelDescribe", CommonUtils.escapeSql(channel.channelDescription));
        values.put("bgUrl", channel.bgUrl);
        // Integer fields are boxed to use the Integer overload of ContentValues.put.
        values.put("topicNumbers", Integer.valueOf(channel.topicCount));
        values.put("peopleNumbers", Integer.valueOf(channel.peopleCount));
        values.put("channelTypeName", channel.channelTypeName);
        values.put("channelTypeId", channel.channelTypeId);
        values.put("channelDate", channel.channelDate);
        values.put("channelServerId", channel.channelServerId);
        values.put("channelGroupNumber", Integer.valueOf(channel.channelGroupNumber));
        values.put("channelStrategyStatus", channel.strategyStatus);
        values.put("shareIconUrl", channel.shareIconUrl);
        values.put("channelVideoIconUrl", channel.videoIconUrl);
        values.put("channelActivityStatus", Integer.valueOf(channel.activityStatus));
        values.put("channelActivityUrl", channel.activityUrl);
        values.put("channelActivityDescribeStatus", Integer.valueOf(channel.activityDescribeStatus));
        values.put("channelActivityDescribe", CommonUtils.escapeSql(channel.activityDescribe));
        values.put("channel_reply_number", Integer.valueOf(channel.replyNumber));
        values.put("channel_stick_number", Integer.valueOf(channel.stickNumber));
        // Null or empty askUnsolved is stored as "0".
        values.put("channelAskUnsolved", TextUtils.isEmpty(channel.getAskUnsolvedOrDefault()) ? "0" : channel.getAskUnsolvedOrDefault());
        values.put("channelAdminUsers", channel.adminUsers);
        values.put("downStatue", channel.downStatus);
        values.put("downUrl", channel.downUrl);
        values.put("channel_apk_name", channel.apkName);
        values.put("channel_category_sort_id", channel.categorySortId);
        values.put("strategy_type", Integer.valueOf(channel.strategyType));
        values.put("channel_bw_status", Integer.valueOf(channel.bwStatus));
        values.put("channel_bw_h5_url", channel.bwH5Url);
        values.put("channel_qa_status", Integer.valueOf(channel.qaStatus));
        values.put("channel_essential_status", Integer.valueOf(channel.essentialStatus));
        values.put("channel_gift_status", Integer.valueOf(channel.giftStatus));
        values.put("channel_gift_url", channel.giftUrl);
        values.put("main_topic_uuid", channel.mainTopicUuid);
        values.put("god_open_status", Integer.valueOf(channel.godOpenStatus));
        // Rebuilt from the parsed tags, so only id, name, icon and has_choose survive. Other keys
        // in the raw input are dropped, and the column is null when no tags were parsed.
        values.put("qa_type_info", channel.buildQaTypeJson());
        values.put("answerBgUrl", channel.answerBgUrl);
        // Stored as the raw text, not rebuilt from tabList.
        values.put("tab_types", channel.tabTypes);
        values.put("chanel_fw_status", channel.chanelFwStatus);
        values.put("gameId", channel.gameId);
        values.put("showViewMode", Integer.valueOf(channel.showViewMode));
        return values;
    }
}
