/*
 * Carries one channel message as a mutable bean that setters fill field by field and that callers
 * read through many alias getters, several returning the same field under different names. A few
 * getters derive values: the author, topic and channel ids switch on isReply, the update time
 * falls back to the create time, and the gift getters turn status, remaining count and totals into
 * a state text and a percentage. buildExtraJson flattens the extra fields into a JSON string.
 * parseContent, through initExtras or refresh, fills displayContent and must run after
 * messageTextExt is set.
 */
package com.oblalio.message.model;

import android.text.TextUtils;

import com.oblalio.group.dd.R;
import com.oblalio.message.manager.MessageTextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A topic, reply or gift of a channel, as MessageParser builds it from a stored record.
 * For a topic (normal type) senderId is the author and channelId the channel; for a reply
 * (MessageTextUtils.isReplyType) the record keeps them swapped: senderId is the topic uuid and
 * channelId the author. getUserId and getTopicId answer by type. subType is the content type
 * (3001 text, 3002 pictures, 3003 big emoji, 3004 text and pictures, 3005 video, 3007 article,
 * 3008 article with games, 3009 deleted); type is the message type (1, 2, 3, 6, 9 topics, 10, 11
 * cards, -2, 4, 5 replies). sendStatus: 0 sent, 1 sending, -1 failed.
 */
public class ReplyMessage implements Serializable {
	/**
	 * Fixed so serialized messages still deserialize after compatible field changes, such as an
	 * added field.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Public view state written and read directly by callers, outside the setter pattern;
	 * buildExtraJson does not write these four, so they never reach the extra JSON.
	 */
	public boolean quoteExpanded;
	public int quoteLineCount;
	public int quoteExpandState;
	public int retryCount;

	/**
	 * String fields start as the empty string so their getters return non-null until a setter is
	 * handed null; buildExtraJson writes them as they are.
	 */
	private String senderId = "";
	private String uuid = "";
	private String channelId = "";
	private String groupId = "";
	private String channelName = "";
	private String atUserId = "";
	private String atMsgUuid = "";
	private String atMsgFloor = "";
	private String avatarUrl = "";
	private String nickname = "";
	private String content = "";
	private String displayContent = "";
	private String messageText = "";
	private String messageTextExt = "";
	private String extraContent = "";
	private String emotionId = "";
	private String title = "";
	private String draft = "";
	private int type;
	private int subType;
	private int subKind;
	private long createTime;
	private long sendTime;
	private long editTime;
	private long interactTime;
	private long loveTime;
	private int sendStatus;
	private int status;
	/**
	 * The picture and game arrays start null; join writes a null array as an empty string, and
	 * getLocalPaths falls back from one array to the next.
	 */
	private String[] imagePaths;
	private String[] localImagePaths;
	private String[] imageUrls;
	private String[] imageThumbs;
	private String[] imageRatios;
	private String[] imageWHs;
	private String[] gameIds;
	private int floor;
	private int rewardCoins;
	private int giftGold;
	private int eliteGold;
	private int audioTime;
	private String chatGroupId = "";
	private String innerLinks = "";
	private String gifPositions = "";
	private int scanNums;
	private int loveNums;
	private int replyNums;
	private int praiseNums;
	private boolean meHadLove;
	private boolean meHadPraise;
	private boolean meHadReport;
	private boolean followed;
	private boolean read;
	private boolean updated;
	private boolean editMode;
	/**
	 * Raw list; setPraiseUsers stores a copy of what it is given, but getPraiseUsers hands out
	 * that copy itself.
	 */
	private List praiseUsers;
	private String videoUrl = "";
	private String videoBackgroundIcon = "";
	private String tagId = "";
	private int stickyState;
	private String h5TopicUrl = "";
	private boolean admin;
	private String bigCategoryId = "";
	private String bigCategoryName = "";
	private String categoryName = "";
	private boolean lock;
	private boolean sink;
	private int giftStatus;
	private boolean newGift;
	private int sortId;
	private String useMode = "";
	private boolean overdue;
	private String giftGroupName = "";
	private String giftGroupHead = "";
	private String giftSumTotal = "";
	private String giftUseTotal = "";
	private int elseGift;
	private int channelStatus;
	private int channelViewMode;
	private String strategyIconUrl = "";
	private String gameApkName = "";
	private String gameId = "";
	private String sourceId = "";
	private String sourceName = "";
	private String parentContent = "";
	private int counter;
	/**
	 * -1 means no explicit progress, so getProgress computes one from the gift totals; any value 0
	 * or above set through setProgress is returned as is.
	 */
	private int progress = -1;

	/**
	 * Flattens the extra fields into a JSON object string. Some keys differ from the field names
	 * (atMsgUuId, atMsgFloorNum, imgUrls, stategyIconUrl, channel_name), so a reader must use
	 * these exact keys. Ids, author, content, type, subType, send status and create time are not
	 * written here. With forServer true only the content-describing keys are written; false adds
	 * the counts, this user's praise, love and report flags and the gift and channel state, which
	 * the server form leaves out.
	 */
	public static String buildExtraJson(ReplyMessage message, boolean forServer) {
		JSONObject json = new JSONObject();
		try {
			json.put("atUserId", message.atUserId);
			json.put("atMsgUuId", message.atMsgUuid);
			json.put("atMsgFloorNum", message.atMsgFloor);
			json.put("messageText", message.messageText);
			json.put("messageTextExt", message.messageTextExt);
			json.put("emotionId", message.emotionId);
			json.put("title", message.title);
			json.put("floor", message.floor);
			json.put("rewardCoins", message.rewardCoins);
			json.put("giftGold", message.giftGold);
			json.put("eliteGold", message.eliteGold);
			json.put("innerLinks", message.innerLinks);
			json.put("gifPositions", message.gifPositions);
			json.put("audioTime", message.audioTime);
			json.put("chatGroupId", message.chatGroupId);
			// Arrays become one comma-joined string, e.g. {"a.jpg","b.jpg"} gives "a.jpg,b.jpg";
			// null gives "".
			json.put("gameIds", join(message.gameIds));
			json.put("imgUrls", join(message.imageUrls));
			json.put("imgRatios", join(message.imageRatios));
			json.put("imgWHs", join(message.imageWHs));
			json.put("videoUrl", message.videoUrl);
			json.put("video_background_icon", message.videoBackgroundIcon);
			// interactTime goes in as a string, while editTime right below goes in as a number.
			json.put("interactTime", String.valueOf(message.interactTime));
			json.put("editTime", message.editTime);
			json.put("tagId", message.tagId);
			json.put("h5TopicUrl", message.h5TopicUrl);
			json.put("channel_name", message.channelName);
			json.put("bigCategoryId", message.bigCategoryId);
			json.put("bigCategoryName", message.bigCategoryName);
			json.put("categoryName", message.categoryName);
			json.put("stategyIconUrl", message.strategyIconUrl);
			json.put("game_apk_name", message.gameApkName);
			json.put("game_id", message.gameId);
			if (!forServer) {
				json.put("scanNums", message.scanNums);
				json.put("loveNums", message.loveNums);
				json.put("replyNums", message.replyNums);
				json.put("praiseNums", message.praiseNums);
				// These three flags are written as the strings "true" or "false", while admin,
				// lock, sink, new gift and overdue below are written as 1 or 0.
				json.put("meHadLove", String.valueOf(message.meHadLove));
				json.put("meHadPraise", String.valueOf(message.meHadPraise));
				json.put("meHadReport", String.valueOf(message.meHadReport));
				// A love time of 0 or below is written as an empty string rather than "0".
				json.put("loveTime", message.loveTime > 0 ? String.valueOf(message.loveTime) : "");
				json.put("is_admin", message.admin ? 1 : 0);
				json.put("isLock", message.lock ? 1 : 0);
				json.put("isSink", message.sink ? 1 : 0);
				json.put("gift_status", message.giftStatus);
				json.put("new_gift", message.newGift ? 1 : 0);
				json.put("sort_id", message.sortId);
				json.put("use_mode", message.useMode);
				json.put("is_overdue", message.overdue ? 1 : 0);
				json.put("gift_group_name", message.giftGroupName);
				json.put("gift_group_head", message.giftGroupHead);
				json.put("gift_sum_total", message.giftSumTotal);
				json.put("gift_use_total", message.giftUseTotal);
				json.put("else_gift", message.elseGift);
				json.put("channel_status", message.channelStatus);
				json.put("channel_view_mode", message.channelViewMode);
			}
		} catch (JSONException e) {
			// On a JSONException the keys put before the failure are still returned in the string.
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Same output as buildExtraJson; toJsonString below is a second alias.
	 */
	public static String toJson(ReplyMessage message, boolean forServer) {
		return buildExtraJson(message, forServer);
	}

	public static String toJsonString(ReplyMessage message, boolean forServer) {
		return buildExtraJson(message, forServer);
	}

	/**
	 * TextUtils.join on an empty array also yields "", so null and empty arrays serialize the
	 * same.
	 */
	private static String join(String[] values) {
		return values == null ? "" : TextUtils.join(",", values);
	}

	/**
	 * getUserId, getTopicId and getGroupId all branch on this, so type must be set before those
	 * ids are read.
	 */
	private boolean isReply() {
		return MessageTextUtils.isReplyType(type);
	}

	/** Derived fields of a loaded message: the text shown for it, before any edit is made. */
	public void parseContent() {
		// TextUtils.isEmpty treats null as empty, so displayContent is never null after this runs:
		// a null or empty messageTextExt gives "", anything else is copied as is.
		if (TextUtils.isEmpty(messageTextExt)) {
			displayContent = "";
		} else {
			displayContent = messageTextExt;
		}
		// After a load getDraft returns "" rather than null.
		if (draft == null) {
			draft = "";
		}
	}

	/**
	 * Same work as refresh; both only run parseContent, so either must follow the setters that
	 * fill messageTextExt.
	 */
	public void initExtras() {
		parseContent();
	}

	public void refresh() {
		parseContent();
	}

	/**
	 * Clears the praise, report, floor, coin, tag, edit time, lock, sink, sticky and draft state.
	 * Love, scan and reply counts, meHadLove and all ids and content are left unchanged.
	 */
	public void resetDefaults() {
		meHadPraise = false;
		meHadReport = false;
		praiseNums = 0;
		floor = 0;
		rewardCoins = 0;
		giftGold = 0;
		eliteGold = 0;
		tagId = "";
		editTime = 0;
		lock = false;
		sink = false;
		stickyState = 0;
		draft = "";
	}

	// ---------------- ids ----------------

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * getId, getMsgId, getMessageId, getItemId, getReplyId and getTargetId all return uuid, unlike
	 * getTopicId, which for a reply returns the topic.
	 */
	public String getId() {
		return uuid;
	}

	public String getMsgId() {
		return uuid;
	}

	public String getMessageId() {
		return uuid;
	}

	public String getItemId() {
		return uuid;
	}

	public String getReplyId() {
		return uuid;
	}

	public String getTargetId() {
		return uuid;
	}

	/** The author of the message. */
	public String getUserId() {
		// For a reply with senderId "t1" and channelId "u9" this returns "u9"; for a topic with
		// the same fields it returns "t1".
		return isReply() ? channelId : senderId;
	}

	/** The topic the message belongs to: its own uuid for a topic. */
	public String getTopicId() {
		// A reply answers its senderId, the topic uuid; getMainUuid, getReplyKey and getSectionId
		// below all route here.
		return isReply() ? senderId : uuid;
	}

	public String getMainUuid() {
		return getTopicId();
	}

	public String getReplyKey() {
		return getTopicId();
	}

	public String getSectionId() {
		return getTopicId();
	}

	public String getMessageKey() {
		return uuid;
	}

	/** The floor of a reply, as the server numbers its posts. */
	public String getPostId() {
		// An unset floor gives "0", never an empty string.
		return String.valueOf(floor);
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	/** The channel of the message: kept apart for a reply, whose channelId is its author. */
	public String getGroupId() {
		// A reply returns groupId even when empty, never its channelId. A topic returns groupId
		// when set and otherwise channelId: with groupId "" and channelId "c5" the answer is "c5".
		return isReply() || !TextUtils.isEmpty(groupId) ? groupId : channelId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	/**
	 * Group name, icon and status come from the gift group fields and channel status that the gift
	 * setters fill.
	 */
	public String getGroupName() {
		return giftGroupName;
	}

	public String getGroupIcon() {
		return giftGroupHead;
	}

	public int getGroupStatus() {
		return channelStatus;
	}

	public String getAtUserId() {
		return atUserId;
	}

	public void setAtUserId(String atUserId) {
		this.atUserId = atUserId;
	}

	public String getReplyToUserId() {
		return atUserId;
	}

	public String getQuoteUserId() {
		return atUserId;
	}

	public String getAtMsgUuid() {
		return atMsgUuid;
	}

	public void setAtMsgUuid(String atMsgUuid) {
		this.atMsgUuid = atMsgUuid;
	}

	public String getReplyToMsgId() {
		return atMsgUuid;
	}

	public String getQuoteMessageId() {
		return atMsgUuid;
	}

	/** The floor of the quoted reply. */
	public String getAtMsgFloor() {
		return atMsgFloor;
	}

	public void setAtMsgFloor(String atMsgFloor) {
		this.atMsgFloor = atMsgFloor;
	}

	public String getQuoteContent() {
		return atMsgFloor;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	// ---------------- author ----------------

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	// ---------------- content ----------------

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * content and rawContent are one field; setContent and setRawContent both overwrite it.
	 */
	public String getRawContent() {
		return content;
	}

	public void setRawContent(String content) {
		this.content = content;
	}

	/**
	 * Stays "" until parseContent runs; it has no setter.
	 */
	public String getDisplayContent() {
		return displayContent;
	}

	/**
	 * Returns messageTextExt unprocessed, so it can be null where getDisplayContent gives "".
	 */
	public String getFullContent() {
		return messageTextExt;
	}

	public String getMessageText() {
		return messageText;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public String getMessageTextExt() {
		return messageTextExt;
	}

	public void setMessageTextExt(String messageTextExt) {
		this.messageTextExt = messageTextExt;
	}

	public String getExtraContent() {
		return extraContent;
	}

	public void setExtraContent(String extraContent) {
		this.extraContent = extraContent;
	}

	public String getExtraText() {
		return extraContent;
	}

	public String getParentContent() {
		return parentContent;
	}

	public void setParentContent(String parentContent) {
		this.parentContent = parentContent;
	}

	/** The content the message was written under (a strategy's parent section), kept with drafts. */
	public String getContextKey() {
		return parentContent;
	}

	public String getEmotionId() {
		return emotionId;
	}

	public void setEmotionId(String emotionId) {
		this.emotionId = emotionId;
	}

	public String getEmotionIndex() {
		return emotionId;
	}

	/** Article text is drawn plain (style 1 would be bold). */
	public int getTextStyle() {
		return 0;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDraft() {
		return draft;
	}

	public void setDraft(String draft) {
		this.draft = draft;
	}

	/**
	 * The inner links string, written to the extra JSON under "innerLinks".
	 */
	public String getAttachmentJson() {
		return innerLinks;
	}

	public void setInnerLinks(String innerLinks) {
		this.innerLinks = innerLinks;
	}

	/** Indexes of the animated pictures among the message's pictures, e.g. "0,2". */
	public String getDynamicImageIndexes() {
		return gifPositions;
	}

	public String getExpandedIndexes() {
		return gifPositions;
	}

	public void setGifPositions(String gifPositions) {
		this.gifPositions = gifPositions;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoBackgroundIcon() {
		return videoBackgroundIcon;
	}

	public void setVideoBackgroundIcon(String videoBackgroundIcon) {
		this.videoBackgroundIcon = videoBackgroundIcon;
	}

	/**
	 * Video length shares the audioTime field and is written under the "audioTime" key.
	 */
	public int getVideoDuration() {
		return audioTime;
	}

	public void setAudioTime(int audioTime) {
		this.audioTime = audioTime;
	}

	/**
	 * chatGroupId has no getter; it is only read back by buildExtraJson.
	 */
	public void setChatGroupId(String chatGroupId) {
		this.chatGroupId = chatGroupId;
	}

	public String getStrategyIconUrl() {
		return strategyIconUrl;
	}

	public void setStrategyIconUrl(String strategyIconUrl) {
		this.strategyIconUrl = strategyIconUrl;
	}

	public String getH5TopicUrl() {
		return h5TopicUrl;
	}

	public void setH5TopicUrl(String h5TopicUrl) {
		this.h5TopicUrl = h5TopicUrl;
	}

	/**
	 * The big category fields are only set here and read by buildExtraJson.
	 */
	public void setBigCategoryId(String bigCategoryId) {
		this.bigCategoryId = bigCategoryId;
	}

	public void setBigCategoryName(String bigCategoryName) {
		this.bigCategoryName = bigCategoryName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getGameApkName() {
		return gameApkName;
	}

	public void setGameApkName(String gameApkName) {
		this.gameApkName = gameApkName;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String[] getGameIds() {
		return gameIds;
	}

	public void setGameIds(String[] gameIds) {
		this.gameIds = gameIds;
	}

	// ---------------- pictures ----------------

	public String[] getImagePaths() {
		return imagePaths;
	}

	public void setImagePaths(String[] imagePaths) {
		this.imagePaths = imagePaths;
	}

	public void setLocalImagePaths(String[] localImagePaths) {
		this.localImagePaths = localImagePaths;
	}

	/**
	 * The pictures to upload: the local paths when they are known, else the picture list, which
	 * holds the local paths of a reply until each is replaced by its uploaded url.
	 */
	public String[] getLocalPaths() {
		// Local paths win when set, then imagePaths, then imageUrls; with all three null the
		// result is null, so callers must check it.
		if (localImagePaths != null) {
			return localImagePaths;
		}
		return imagePaths != null ? imagePaths : imageUrls;
	}

	public String[] getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(String[] imageUrls) {
		this.imageUrls = imageUrls;
	}

	public String[] getPics() {
		return imageUrls;
	}

	public String[] getImageThumbs() {
		return imageThumbs;
	}

	public void setImageThumbs(String[] imageThumbs) {
		this.imageThumbs = imageThumbs;
	}

	public String[] getImageRatios() {
		return imageRatios;
	}

	public void setImageRatios(String[] imageRatios) {
		this.imageRatios = imageRatios;
	}

	public String[] getRatios() {
		return imageRatios;
	}

	public String[] getPicNames() {
		return imageRatios;
	}

	/** "width&height" of each picture. */
	public String[] getImageWHs() {
		return imageWHs;
	}

	public void setImageWHs(String[] imageWHs) {
		this.imageWHs = imageWHs;
	}

	public String[] getSizes() {
		return imageWHs;
	}

	public String[] getImageSizes() {
		return imageWHs;
	}

	public String[] getPicSizes() {
		return imageWHs;
	}

	/**
	 * Always 0: no picture index is kept on the message.
	 */
	public int getPicIndex() {
		return 0;
	}

	/**
	 * Decided by subType through MessageTextUtils.isPicChannel, not by whether any picture array
	 * is filled.
	 */
	public boolean isPicTopic() {
		return MessageTextUtils.isPicChannel(subType);
	}

	// ---------------- types and states ----------------

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * getMessageType, getQaType and getRewardState all return the same type field.
	 */
	public int getMessageType() {
		return type;
	}

	/** 2 a solved question, 3 a question with a reward offered. */
	public int getQaType() {
		return type;
	}

	public int getRewardState() {
		return type;
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	/**
	 * getContentType, getMsgType and getDisplayType read subType, and setContentType writes it.
	 */
	public int getContentType() {
		return subType;
	}

	public void setContentType(int contentType) {
		this.subType = contentType;
	}

	public int getMsgType() {
		return subType;
	}

	public int getDisplayType() {
		return subType;
	}

	public int getSubKind() {
		return subKind;
	}

	public void setSubKind(int subKind) {
		this.subKind = subKind;
	}

	/**
	 * subKind is also read as the send type, the category and, further down, the gift type.
	 */
	public int getSendType() {
		return subKind;
	}

	public int getCategory() {
		return subKind;
	}

	/**
	 * Type 9 is the strategy topic.
	 */
	public boolean isStrategy() {
		return type == 9;
	}

	/**
	 * Both article sub types count, with or without games.
	 */
	public boolean isArticle() {
		return subType == 3007 || subType == 3008;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getState() {
		return status;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	/** Whether the topic was changed on this screen (praise, reply, favour) since it was loaded. */
	public boolean isUpdated() {
		return updated;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * Only the deleted content type 3009 blocks deletion; every other subType, including 0 when
	 * unset, allows it.
	 */
	public boolean canDelete() {
		return subType != 3009;
	}

	/**
	 * Lock and sink each have two setters writing one field; either name works.
	 */
	public boolean isLocked() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public void setLocked(boolean locked) {
		this.lock = locked;
	}

	public boolean isSinked() {
		return sink;
	}

	public void setSink(boolean sink) {
		this.sink = sink;
	}

	public void setSinked(boolean sinked) {
		this.sink = sinked;
	}

	public int getStickyState() {
		return stickyState;
	}

	public void setStickyState(int stickyState) {
		this.stickyState = stickyState;
	}

	/** Tag ids of the topic, "1" marks an essence topic. */
	public String getTags() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	/**
	 * Null-safe view of tagId; the essence and recommended checks below go through here.
	 */
	public String getFlags() {
		return tagId == null ? "" : tagId;
	}

	public String getEssenceFlags() {
		return getFlags();
	}

	/**
	 * A substring test: tagId "1", "1,3" or "2,10" all give 1, and "" or "2" give 0.
	 */
	public int getEssenceState() {
		return getFlags().contains("1") ? 1 : 0;
	}

	public boolean isRecommended() {
		return getFlags().contains("1");
	}

	// ---------------- times ----------------

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/**
	 * getTime and getServerTime return createTime, and setTime writes it; sendTime is a separate
	 * field.
	 */
	public long getTime() {
		return createTime;
	}

	public void setTime(long time) {
		this.createTime = time;
	}

	public long getServerTime() {
		return createTime;
	}

	/**
	 * The edit time when positive, else the create time: editTime 0 and createTime 1500 give 1500.
	 */
	public long getUpdateTime() {
		return editTime > 0 ? editTime : createTime;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public long getEditTime() {
		return editTime;
	}

	public void setEditTime(long editTime) {
		this.editTime = editTime;
	}

	public long getInteractTime() {
		return interactTime;
	}

	public void setInteractTime(long interactTime) {
		this.interactTime = interactTime;
	}

	public void setLoveTime(long loveTime) {
		this.loveTime = loveTime;
	}

	// ---------------- counts ----------------

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public int getCounter() {
		return counter;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	/**
	 * Returns uuid, not the floor or counter.
	 */
	public String getSequence() {
		return uuid;
	}

	public int getScanCount() {
		return scanNums;
	}

	public int getViewCount() {
		return scanNums;
	}

	/**
	 * Count as text, e.g. 42 gives "42".
	 */
	public String getScanInfo() {
		return String.valueOf(scanNums);
	}

	public void setScanNums(int scanNums) {
		this.scanNums = scanNums;
	}

	/**
	 * getReplyContent below returns this count as text, not reply text.
	 */
	public int getReplyCount() {
		return replyNums;
	}

	public String getReplyContent() {
		return String.valueOf(replyNums);
	}

	public void setReplyCount(int replyCount) {
		this.replyNums = replyCount;
	}

	public void setReplyNums(int replyNums) {
		this.replyNums = replyNums;
	}

	public int getPraiseCount() {
		return praiseNums;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseNums = praiseCount;
	}

	public void setPraiseNums(int praiseNums) {
		this.praiseNums = praiseNums;
	}

	/**
	 * isPraised and getPraiseState both read meHadPraise, which resetDefaults clears.
	 */
	public boolean isPraised() {
		return meHadPraise;
	}

	public boolean getPraiseState() {
		return meHadPraise;
	}

	public void setPraised(boolean praised) {
		this.meHadPraise = praised;
	}

	public void setMeHadPraise(boolean meHadPraise) {
		this.meHadPraise = meHadPraise;
	}

	public List getPraiseUsers() {
		return praiseUsers;
	}

	/**
	 * Stores a new ArrayList so later changes to the caller's list do not reach this message; null
	 * is kept as null.
	 */
	public void setPraiseUsers(List praiseUsers) {
		this.praiseUsers = praiseUsers == null ? null : new ArrayList(praiseUsers);
	}

	/** Favour, collect and like are one state of the message for this user, with one count. */
	public boolean isCollected() {
		return meHadLove;
	}

	public void setCollected(boolean collected) {
		this.meHadLove = collected;
	}

	public void setFavored(boolean favored) {
		this.meHadLove = favored;
	}

	public void setLiked(boolean liked) {
		this.meHadLove = liked;
	}

	public void setMeHadLove(boolean meHadLove) {
		this.meHadLove = meHadLove;
	}

	/**
	 * Like, favour and collect counts are the one loveNums field; every setter here overwrites it.
	 */
	public int getLikeCount() {
		return loveNums;
	}

	public void setLikeCount(int likeCount) {
		this.loveNums = likeCount;
	}

	public int getFavorCount() {
		return loveNums;
	}

	public void setFavorCount(int favorCount) {
		this.loveNums = favorCount;
	}

	public int getCollectCount() {
		return loveNums;
	}

	public void setCollectCount(int collectCount) {
		this.loveNums = collectCount;
	}

	public void setLoveNums(int loveNums) {
		this.loveNums = loveNums;
	}

	/**
	 * meHadReport goes to the extra JSON as the string "true" or "false", and resetDefaults clears
	 * it.
	 */
	public boolean isReported() {
		return meHadReport;
	}

	public void setReported(boolean reported) {
		this.meHadReport = reported;
	}

	public void setMeHadReport(boolean meHadReport) {
		this.meHadReport = meHadReport;
	}

	/**
	 * All five reward getters return rewardCoins.
	 */
	public int getReward() {
		return rewardCoins;
	}

	public int getRewardCount() {
		return rewardCoins;
	}

	public int getRewardAmount() {
		return rewardCoins;
	}

	public int getOfferReward() {
		return rewardCoins;
	}

	public int getOffRewardCount() {
		return rewardCoins;
	}

	public void setRewardCoins(int rewardCoins) {
		this.rewardCoins = rewardCoins;
	}

	public int getGiftCount() {
		return giftGold;
	}

	public void setGiftGold(int giftGold) {
		this.giftGold = giftGold;
	}

	/**
	 * getEssenceScore and getEssenceCount both return eliteGold, separate from the tag-based
	 * getEssenceState.
	 */
	public int getEssenceScore() {
		return eliteGold;
	}

	public int getEssenceCount() {
		return eliteGold;
	}

	public void setEliteGold(int eliteGold) {
		this.eliteGold = eliteGold;
	}

	// ---------------- gift (type 10) ----------------

	public int getGiftType() {
		return subKind;
	}

	public void setGiftStatus(int giftStatus) {
		this.giftStatus = giftStatus;
	}

	/** Gift status 1: this user has claimed the gift; its code is then the message text. */
	public boolean isReceived() {
		return giftStatus == 1;
	}

	public String getCardCode() {
		return messageText;
	}

	/**
	 * A claimed gift is never sold out; otherwise sold out means elseGift 0 or below, e.g.
	 * unclaimed with elseGift 0 gives true.
	 */
	public boolean isSoldOut() {
		return !isReceived() && elseGift <= 0;
	}

	/**
	 * isExpired reads overdue, written to the JSON as is_overdue 1 or 0.
	 */
	public boolean isExpired() {
		return overdue;
	}

	public void setOverdue(boolean overdue) {
		this.overdue = overdue;
	}

	public void setNewGift(boolean newGift) {
		this.newGift = newGift;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	/** How to use the gift (html). */
	public String getUsage() {
		return useMode;
	}

	public void setUseMode(String useMode) {
		this.useMode = useMode;
	}

	public void setGiftGroupName(String giftGroupName) {
		this.giftGroupName = giftGroupName;
	}

	public void setGiftGroupHead(String giftGroupHead) {
		this.giftGroupHead = giftGroupHead;
	}

	public void setGiftSumTotal(String giftSumTotal) {
		this.giftSumTotal = giftSumTotal;
	}

	public void setGiftUseTotal(String giftUseTotal) {
		this.giftUseTotal = giftUseTotal;
	}

	public void setElseGift(int elseGift) {
		this.elseGift = elseGift;
	}

	public void setChannelStatus(int channelStatus) {
		this.channelStatus = channelStatus;
	}

	public void setChannelViewMode(int channelViewMode) {
		this.channelViewMode = channelViewMode;
	}

	/** Percentage of the gift's codes still to be claimed. */
	public int getProgress() {
		// An explicit progress of 0 or more set through setProgress wins.
		if (progress >= 0) {
			return progress;
		}
		// Otherwise remaining over total in integer percent, capped at 100: elseGift 37 and
		// giftSumTotal "120" give 3700 / 120 = 30. A blank, non-numeric or null total is caught
		// and gives 0, as does a total of 0 or below, which also avoids dividing by zero.
		int total = 0;
		try {
			total = Integer.parseInt(giftSumTotal.trim());
		} catch (Exception e) {
			total = 0;
		}
		return total <= 0 ? 0 : Math.min(100, elseGift * 100 / total);
	}

	/**
	 * Any value 0 or above fixes the result of getProgress; a negative value returns it to the
	 * computed percentage.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * Checks in order received, expired, sold out, so a claimed gift that is also expired shows
	 * the received text; a gift none of these match shows the left text.
	 */
	public int getStateTextRes() {
		if (isReceived()) {
			return R.string.gift_state_received;
		} else if (isExpired()) {
			return R.string.gift_state_expired;
		} else if (isSoldOut()) {
			return R.string.gift_state_sold_out;
		}
		return R.string.gift_state_left;
	}
}
