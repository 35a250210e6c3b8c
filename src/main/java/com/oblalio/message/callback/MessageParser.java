/*
 * Converts chat and topic messages between three shapes: ReplyMessage objects the app shows and
 * sends, MessageRecord rows it stores, and server JSON in which each message is one text of ten
 * "____"-separated parts, the last being an extra JSON. Builders create outgoing messages with
 * generated ids and measured images. toMessageInfo and toMessage(MessageRecord) map fields both
 * ways with the same slot reuse, and both swap sender and channel for reply types. The response
 * parsers also save side data as they go: users into the user, game and medal stores and the
 * application memory cache, statuses through TagsManager, games through a background
 * SaveGamesTask, and related messages into ChannelMessageDao. All members are static, and the only
 * shared field is the comparator that sortMessages uses.
 */
package com.oblalio.message.callback;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblalio.comm.WemeApplication;
import com.oblalio.comm.model.BwComment;
import com.oblalio.comm.model.ChatUser;
import com.oblalio.comm.model.ExtraInfo;
import com.oblalio.comm.model.MedalInfo;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.store.MedalDb;
import com.oblalio.comm.database.UserInfoLoader;
import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.comm.upload.UploadPicInfo;
import com.oblalio.comm.upload.UploadPicManager;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.comm.util.HtmlUtils;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.game.api.SaveGamesTask;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.group.model.GroupMemberInfo;
import com.oblalio.group.model.GroupMemberList;
import com.oblalio.group.feed.TopicListFragment;
import com.oblalio.group.dd.R;
import com.oblalio.home.utils.TaskExecutor;
import com.oblalio.jni.main;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.MessageManager;
import com.oblalio.message.model.AdInfo;
import com.oblalio.message.model.MessageEventExtra;
import com.oblalio.message.model.MessageNav;
import com.oblalio.message.model.MessagePage;
import com.oblalio.message.bean.StoredMessage;
import com.oblalio.message.model.MessageRecord;
import com.oblalio.message.model.MessageStatus;
import com.oblalio.message.model.PraiseInfo;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.message.data.TagsManager;
import com.oblalio.message.channeldb.ChannelMessageDao;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.view.ToastDialogs;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息解析器
 */
public final class MessageParser {
    /**
     * Shared by every sortMessages call. The order comes from MessageComparator; sortMessages only
     * reverses it when a descending list is asked for.
     */
    private static Comparator messageComparator = new MessageComparator();

    /**
     * Builds a local outgoing message with a freshly generated sender id, no quote target, channel
     * "0", zeroed counters and interactTime equal to createTime. h5ImageLoaded picks how image
     * data is filled: from ImageUtils.getImageInfos (ratios, sizes and urls) or from
     * ImageUtils.getImageSizes, which keeps the local paths as urls. resetDefaults runs after the
     * type, counters and channel are set. The love flag, video url, reward coins and audio time
     * are set after it, so those four always end with the values given here.
     */
    public static ReplyMessage createOutgoingMessage(Context context, String uuid, String avatarUrl, String nickname, String content, String messageText, int subType, String[] imagePaths, long createTime, int messageType, int rewardCoins, boolean h5ImageLoaded) {
        ReplyMessage replyMessage = new ReplyMessage();
        replyMessage.setSenderId(CommonUtils.generateId());
        replyMessage.setUuid(uuid);
        replyMessage.setAtUserId("");
        replyMessage.setAtMsgUuid("");
        replyMessage.setAtMsgFloor("");
        replyMessage.setAvatarUrl(avatarUrl);
        replyMessage.setNickname(nickname);
        replyMessage.setContent(content);
        replyMessage.setMessageText(messageText);
        replyMessage.setSubType(subType);
        replyMessage.setImagePaths(imagePaths);

        // The list is read at indexes 1 to 3 as ratios, width&height strings and urls. That is the
        // layout buildImageInfo returns, with the local paths at index 0, and the paths are
        // skipped here because they were set above.
        if (h5ImageLoaded) {
            List imageInfos = ImageUtils.getImageInfos(context, imagePaths);
            if (imageInfos != null && imageInfos.size() > 0) {
                replyMessage.setImageRatios((String[]) imageInfos.get(1));
                replyMessage.setImageWHs((String[]) imageInfos.get(2));
                replyMessage.setImageUrls((String[]) imageInfos.get(3));
            } else {
                replyMessage.setImageRatios((String[]) null);
                replyMessage.setImageWHs((String[]) null);
                replyMessage.setImageUrls((String[]) null);
            }
        } else {
            // The two time logs bracket the local size measurement.
            AppLog2.info("time2: " + System.currentTimeMillis());
            // In this list index 0 holds the ratios and index 1 the sizes. The urls stay the local
            // paths until an upload replaces them. A null or empty result sets no image fields at
            // all in this branch.
            List imageInfos2 = ImageUtils.getImageSizes(imagePaths);
            if (imageInfos2 != null && imageInfos2.size() > 0) {
                replyMessage.setImageRatios((String[]) imageInfos2.get(0));
                replyMessage.setImageWHs((String[]) imageInfos2.get(1));
                replyMessage.setImageUrls(imagePaths);
            }
            AppLog2.info("time3: " + System.currentTimeMillis());
        }
        replyMessage.setType(messageType);
        replyMessage.setCreateTime(createTime);
        replyMessage.setReplyNums(0);
        replyMessage.setLoveNums(0);
        replyMessage.setScanNums(0);
        replyMessage.setSubKind(1);
        replyMessage.setChannelId("0");
        replyMessage.setEmotionId("");
        replyMessage.resetDefaults();
        replyMessage.setMeHadLove(false);
        replyMessage.setVideoUrl("");
        replyMessage.setRewardCoins(rewardCoins);
        replyMessage.setAudioTime(0);
        replyMessage.setInteractTime(createTime);
        return replyMessage;
    }

    /**
     * Same shape as createOutgoingMessage, but the sender and quote fields come from the caller,
     * images always go through getImageInfos, the type is -2 and the channel id is freshly
     * generated. Reward coins and audio time are not set here.
     */
    public static ReplyMessage createMessageWithIds(Context context, String uuid, String atUserId, String atMsgUuid, String atMsgFloor, String avatarUrl, String nickname, String content, String senderId, String messageText, int subType, String[] imagePaths, long createTime) {
        ReplyMessage replyMessage = new ReplyMessage();
        replyMessage.setSenderId(senderId);
        replyMessage.setUuid(uuid);
        replyMessage.setAtUserId(atUserId);
        replyMessage.setAtMsgUuid(atMsgUuid);
        replyMessage.setAtMsgFloor(atMsgFloor);
        replyMessage.setAvatarUrl(avatarUrl);
        replyMessage.setNickname(nickname);
        replyMessage.setContent(content);
        replyMessage.setMessageText(messageText);
        replyMessage.setSubType(subType);
        replyMessage.setImagePaths(imagePaths);
        List imageInfos = ImageUtils.getImageInfos(context, imagePaths);
        // A null or empty image result leaves the message with no ratios, sizes or urls, only the
        // paths set above.
        if (imageInfos == null || imageInfos.size() <= 0) {
            replyMessage.setImageRatios((String[]) null);
            replyMessage.setImageWHs((String[]) null);
            replyMessage.setImageUrls((String[]) null);
        } else {
            replyMessage.setImageRatios((String[]) imageInfos.get(1));
            replyMessage.setImageWHs((String[]) imageInfos.get(2));
            replyMessage.setImageUrls((String[]) imageInfos.get(3));
        }
        replyMessage.setType(-2);
        replyMessage.setCreateTime(createTime);
        replyMessage.setReplyNums(0);
        replyMessage.setLoveNums(0);
        replyMessage.setScanNums(0);
        replyMessage.setSubKind(1);
        // A generated id fills the channel so the message always has one; createMessage and
        // createExpressionMessage replace it with the user id.
        replyMessage.setChannelId(CommonUtils.generateId());
        replyMessage.setEmotionId("");
        replyMessage.resetDefaults();
        replyMessage.setMeHadLove(false);
        replyMessage.setVideoUrl("");
        replyMessage.setInteractTime(createTime);
        return replyMessage;
    }

    /**
     * Builds a message with no images: sub type 3003, type -2, a generated channel id, and the
     * emotionId as given. Only the image urls are cleared; paths, ratios and sizes are not
     * touched.
     */
    public static ReplyMessage createSimpleMessage(String uuid, String atUserId, String atMsgUuid, String atMsgFloor, String avatarUrl, String content, String nickname, String senderId, String emotionId, long createTime, String messageText) {
        ReplyMessage replyMessage = new ReplyMessage();
        replyMessage.setSenderId(senderId);
        replyMessage.setUuid(uuid);
        replyMessage.setAtUserId(atUserId);
        replyMessage.setAtMsgUuid(atMsgUuid);
        replyMessage.setAtMsgFloor(atMsgFloor);
        replyMessage.setAvatarUrl(avatarUrl);
        replyMessage.setNickname(nickname);
        replyMessage.setContent(content);
        replyMessage.setMessageText(messageText);
        replyMessage.setSubType(3003);
        replyMessage.setImageUrls((String[]) null);
        replyMessage.setType(-2);
        replyMessage.setCreateTime(createTime);
        replyMessage.setReplyNums(0);
        replyMessage.setLoveNums(0);
        replyMessage.setScanNums(0);
        replyMessage.setSubKind(1);
        replyMessage.setChannelId(CommonUtils.generateId());
        replyMessage.setEmotionId(emotionId);
        replyMessage.resetDefaults();
        replyMessage.setMeHadLove(false);
        replyMessage.setVideoUrl("");
        replyMessage.setInteractTime(createTime);
        return replyMessage;
    }

    /**
     * A topic (type 1), strategy (type 9) or floor reply (type 3, replyIndex its floor) written in
     * the editor: a fresh uuid, the user as sender, the channel, and status 1 until it is posted.
     */
    public static ReplyMessage createTopicMessage(Context context, String userId, String channelName, String channelId, int channelType, String content, int contentType, String[] paths, long time, int type, int replyIndex, boolean send) {
        // The editor's send flag is passed in the h5ImageLoaded position, so it decides whether
        // images go through getImageInfos or are only sized locally. Reward coins are 0, avatar,
        // nickname and text are empty, and the generated sender id is replaced by the user just
        // below.
        ReplyMessage replyMessage = createOutgoingMessage(context, CommonUtils.generateId(), "", "", content, "", contentType, paths, time, type, 0, send);
        replyMessage.setSenderId(userId);
        replyMessage.setChannelId(channelId);
        replyMessage.setChannelName(channelName);
        // A zero replyIndex leaves the floor as createOutgoingMessage set it, so topics and
        // strategies get no floor here.
        if (replyIndex != 0) {
            replyMessage.setFloor(replyIndex);
        }
        replyMessage.setSendStatus(1);
        return replyMessage;
    }

    /**
     * A reply to topicId, quoting quoteId of quoteUserId when set: a fresh uuid, the user as sender
     * and status 1 until it is posted. channelType and portalId are kept with the channel in the
     * caller.
     */
    public static ReplyMessage createMessage(Context context, String userId, String quoteUserId, String quoteId, String quoteNick, int channelType, String channelId, String portalId, String topicId, String content, int contentType, String[] imagePaths, long createTime) {
        // Arguments land by position: quoteUserId becomes atUserId, quoteId becomes atMsgUuid,
        // quoteNick becomes atMsgFloor, and topicId becomes the sender id. Avatar, nickname and
        // text are empty, and the content stays the content.
        ReplyMessage replyMessage = createMessageWithIds(context, CommonUtils.generateId(), quoteUserId, quoteId, quoteNick, "", "", content, topicId, "", contentType, imagePaths, createTime);
        // The user id replaces the generated channel id. For reply types, toMessageInfo later
        // stores the channel id as the record's sender.
        replyMessage.setChannelId(userId);
        replyMessage.setSendStatus(1);
        return replyMessage;
    }

    /**
     * A big-emoji reply (sub type 3003) to topicId; text goes with the emoji.
     */
    public static ReplyMessage createExpressionMessage(String userId, String quoteUserId, String quoteId, String quoteNick, int channelType, String portalId, String channelId, String topicId, String emotionId, long createTime, String text) {
        // By position, text becomes the content and topicId the sender id, as in createMessage.
        // The avatar, nickname and message text are empty.
        ReplyMessage replyMessage = createSimpleMessage(CommonUtils.generateId(), quoteUserId, quoteId, quoteNick, "", text, "", topicId, emotionId, createTime, "");
        replyMessage.setChannelId(userId);
        replyMessage.setSendStatus(1);
        return replyMessage;
    }

    /**
     * This builds the stored record from a message, the reverse of toMessage: normal types keep
     * the sender and store channel uuid "0", reply types store the message's channel id as sender,
     * its sender as channel uuid and its channel (groupId) as channel id.
     */
    public static MessageRecord toMessageInfo(Context context, ReplyMessage message, boolean createExtraJson) {
        MessageRecord messageInfo = new MessageRecord();
        // Types that are neither normal nor reply leave the record's sender, channel uuid and
        // channel id unset.
        if (MessageTextUtils.isNormalType(message.getType())) {
            messageInfo.setSenderId(message.getSenderId());
            messageInfo.setChannelUuid("0");
            messageInfo.setChannelId(message.getChannelId());
        } else if (MessageTextUtils.isReplyType(message.getType())) {
            // The reply swap is undone by toMessage(MessageRecord), which reads a reply's sender
            // from the channel uuid slot and its channel from the sender slot. A round trip
            // therefore returns the message's own sender and channel.
            messageInfo.setSenderId(message.getChannelId());
            messageInfo.setChannelUuid(message.getSenderId());
            messageInfo.setChannelId(message.getGroupId());
        }
        // Type 10 reuses the channel uuid slot for the interaction time as decimal text (1234
        // becomes "1234"). This overrides whatever the branches above stored there.
        if (10 == message.getType()) {
            messageInfo.setChannelUuid(message.getInteractTime() + "");
        }
        // The record's user info is the current user from UserInfo.getCurrentUser, not a value
        // taken from the message.
        messageInfo.setUserInfo(UserInfo.getCurrentUser(context));
        messageInfo.setUuid(message.getUuid());
        // Field slots are reused: the record's content holds the nickname, its messageText holds
        // the avatar url, and its emotionId holds the message content. toMessage(MessageRecord)
        // and the "____" part layout follow the same mapping.
        messageInfo.setContent(message.getNickname());
        messageInfo.setMessageText(message.getAvatarUrl());
        // The remaining message fields travel in this extra JSON, which toMessage(MessageRecord)
        // reads back key by key; createExtraJson is passed straight to
        // ReplyMessage.buildExtraJson.
        messageInfo.setExtraJson(ReplyMessage.buildExtraJson(message, createExtraJson));
        messageInfo.setType(message.getType());
        messageInfo.setSubType(message.getSubType());
        messageInfo.setTime(message.getCreateTime());
        messageInfo.setSendStatus(message.getSendStatus());
        messageInfo.setEmotionId(message.getContent());
        return messageInfo;
    }

    /**
     * A message of a stored collection chain: its content field holds the extra JSON and its extra
     * field the text.
     */
    public static ReplyMessage toMessage(StoredMessage stored) {
        if (stored == null) {
            return null;
        }
        MessageRecord record = new MessageRecord();
        // The numeric id becomes the uuid as decimal text, for example 42 gives "42".
        record.setUuid(String.valueOf(stored.getId()));
        record.setSenderId(stored.getUserId());
        record.setCurrentUserId(stored.getSource());
        record.setContent(stored.getNickname());
        record.setMessageText(stored.getAvatar());
        // After toMessage(MessageRecord), this emotionId slot is read back as the message content.
        record.setEmotionId(stored.getExtra());
        record.setExtraJson(stored.getContent());
        record.setType(stored.getType());
        record.setSendStatus(stored.getStatus());
        // A time that is not a decimal number, null included, gives 0 instead of failing the whole
        // message.
        try {
            record.setTime(Long.parseLong(stored.getTime()));
        } catch (NumberFormatException e) {
            record.setTime(0);
        }
        // The record is not null here, so toMessage returns an object. If the stored type is
        // neither normal nor reply, that object is empty apart from what is set below.
        ReplyMessage message = toMessage(record);
        // The title from the extra JSON wins; the stored title is used only when that one is
        // empty.
        if (TextUtils.isEmpty(message.getTitle())) {
            message.setTitle(stored.getTitle());
        }
        // A stored message keeps no sub type; its text and pictures give the one the cards show.
        message.setSubType(MessageTextUtils.getContentType(message.getContent(),
                message.getImageUrls() == null ? null : Arrays.asList(message.getImageUrls())));
        // A stored topic names its channel only in the extra JSON, which toMessage reads as groupId.
        if (TextUtils.isEmpty(message.getChannelId())) {
            message.setChannelId(message.getGroupId());
        }
        // Only read state 1 counts as read; any other value leaves the message unread.
        message.setRead(stored.getReadState() == 1);
        return message;
    }

    /**
     * Rebuilds a view message from a record. Type 0 is first rewritten to 1, then only normal and
     * reply types are filled, from the record's columns and its extra JSON. A null record gives
     * null, and any other type gives an empty ReplyMessage. If the extra JSON does not parse, the
     * error is printed and the message comes back empty.
     */
    public static ReplyMessage toMessage(MessageRecord messageInfo) {
        ReplyMessage replyMessage = new ReplyMessage();
        if (messageInfo != null) {
            // This changes the caller's record, so later reads of its type see 1.
            if (messageInfo.getType() == 0) {
                messageInfo.setType(1);
            }
            if (MessageTextUtils.isNormalType(messageInfo.getType()) || MessageTextUtils.isReplyType(messageInfo.getType())) {
                String extraJson = messageInfo.getExtraJson();
                try {
                    JSONObject jSONObject = new JSONObject(extraJson);
                    // Reply types undo the swap made in toMessageInfo: the channel uuid slot holds
                    // the sender and the sender slot holds the channel.
                    if (MessageTextUtils.isReplyType(messageInfo.getType())) {
                        replyMessage.setSenderId(messageInfo.getChannelUuid());
                        replyMessage.setChannelId(messageInfo.getSenderId());
                    } else {
                        replyMessage.setSenderId(messageInfo.getSenderId());
                        replyMessage.setChannelId(messageInfo.getChannelId());
                    }
                    replyMessage.setUuid(messageInfo.getUuid());
                    replyMessage.setNickname(messageInfo.getContent());
                    replyMessage.setAvatarUrl(messageInfo.getMessageText());
                    replyMessage.setType(messageInfo.getType());
                    replyMessage.setSubType(messageInfo.getSubType());
                    replyMessage.setContent(messageInfo.getEmotionId());
                    replyMessage.setCreateTime(messageInfo.getTime());
                    replyMessage.setSendStatus(messageInfo.getSendStatus());
                    // opt reads never throw here. A missing string key gives "", and a missing int
                    // gives 0 unless a default is passed, so absent fields become empty values
                    // rather than null.
                    replyMessage.setAtUserId(jSONObject.optString("atUserId"));
                    replyMessage.setMessageText(jSONObject.optString("messageText"));
                    replyMessage.setEmotionId(jSONObject.optString("emotionId"));
                    replyMessage.setRewardCoins(jSONObject.optInt("rewardCoins"));
                    replyMessage.setGiftGold(jSONObject.optInt("giftGold", 0));
                    replyMessage.setTitle(jSONObject.optString("title"));
                    replyMessage.setFloor(jSONObject.optInt("floor", 0));
                    replyMessage.setInnerLinks(jSONObject.optString("innerLinks"));
                    replyMessage.setGifPositions(jSONObject.optString("gifPositions"));
                    // Audio length and chat group are read only for audio types; other types keep
                    // the values a new ReplyMessage starts with.
                    if (MessageTextUtils.isAudioType(messageInfo.getType())) {
                        replyMessage.setAudioTime(jSONObject.optInt("audioTime"));
                        replyMessage.setChatGroupId(jSONObject.optString("chatGroupId"));
                    }
                    // Game ids are read only for sub type 3008, from a comma list: "12,34" gives
                    // two ids, and an empty value leaves them unset.
                    if (messageInfo.getSubType() == 3008) {
                        String optString = jSONObject.optString("gameIds");
                        if (optString != null && optString.length() > 0) {
                            replyMessage.setGameIds(optString.split(","));
                        }
                    }
                    // Comma lists become arrays, so "a.jpg,b.jpg" gives two urls, and an empty
                    // value gives null rather than an empty array. Sizes are split only when
                    // present.
                    String optString2 = jSONObject.optString("imgUrls");
                    replyMessage.setImageUrls((optString2 == null || optString2.length() <= 0) ? null : optString2.split(","));
                    String optString3 = jSONObject.optString("imgRatios");
                    replyMessage.setImageRatios((optString3 == null || optString3.length() <= 0) ? null : optString3.split(","));
                    if (!TextUtils.isEmpty(jSONObject.optString("imgWHs"))) {
                        replyMessage.setImageWHs(jSONObject.optString("imgWHs").toString().split(","));
                    }
                    replyMessage.setScanNums(jSONObject.optInt("scanNums"));
                    replyMessage.setLoveNums(jSONObject.optInt("loveNums"));
                    replyMessage.setReplyNums(jSONObject.optInt("replyNums"));
                    // Text flags count only when they are exactly "true"; any other value, "1"
                    // included, reads as false.
                    replyMessage.setMeHadLove(jSONObject.optString("meHadLove").equals("true"));
                    replyMessage.setMeHadPraise(jSONObject.optString("meHadPraise").equals("true"));
                    replyMessage.setPraiseNums(jSONObject.optInt("praiseNums"));
                    replyMessage.setMeHadReport(jSONObject.optString("meHadReport").equals("true"));
                    // Love time and interact time are stored as decimal text and parsed only when
                    // present, so a missing key leaves the field as the new message had it.
                    String optString4 = jSONObject.optString("loveTime");
                    if (!TextUtils.isEmpty(optString4)) {
                        replyMessage.setLoveTime(Long.parseLong(optString4));
                    }
                    replyMessage.setAtMsgUuid(jSONObject.optString("atMsgUuId"));
                    replyMessage.setAtMsgFloor(jSONObject.optString("atMsgFloorNum"));
                    replyMessage.setVideoUrl(jSONObject.optString("videoUrl"));
                    if (!TextUtils.isEmpty(jSONObject.optString("interactTime"))) {
                        replyMessage.setInteractTime(Long.parseLong(jSONObject.optString("interactTime")));
                    }
                    replyMessage.setTagId(jSONObject.optString("tagId"));
                    replyMessage.setH5TopicUrl(jSONObject.optString("h5TopicUrl"));
                    replyMessage.setEliteGold(jSONObject.optInt("eliteGold", 0));
                    replyMessage.setChannelName(jSONObject.optString("channel_name"));
                    // Server records name their channel here (a gift's row is filed under the user);
                    // a stored reply keeps it in the record.
                    boolean storedReply = MessageTextUtils.isReplyType(messageInfo.getType()) && messageInfo.getChannelId() != null;
                    // For a reply record with channel id "g1" and no channel_id key, the group id
                    // becomes "g1"; a normal record without the key gets "".
                    replyMessage.setGroupId(jSONObject.optString("channel_id", storedReply ? messageInfo.getChannelId() : ""));
                    // Integer flags are true only when equal to 1; any other number, or a missing
                    // key, is false.
                    replyMessage.setAdmin(jSONObject.optInt("is_admin") == 1);
                    replyMessage.setVideoBackgroundIcon(jSONObject.optString("video_background_icon"));
                    replyMessage.setBigCategoryId(jSONObject.optString("bigCategoryId"));
                    replyMessage.setBigCategoryName(jSONObject.optString("bigCategoryName"));
                    replyMessage.setCategoryName(jSONObject.optString("categoryName"));
                    replyMessage.setEditTime(jSONObject.optLong("editTime"));
                    replyMessage.setLock(jSONObject.optInt("isLock", 0) == 1);
                    replyMessage.setSink(jSONObject.optInt("isSink", 0) == 1);
                    replyMessage.setGiftStatus(jSONObject.optInt("gift_status"));
                    replyMessage.setNewGift(jSONObject.optInt("new_gift") == 1);
                    replyMessage.setSortId(jSONObject.optInt("sort_id"));
                    replyMessage.setUseMode(jSONObject.optString("use_mode"));
                    replyMessage.setOverdue(jSONObject.optInt("is_overdue") == 1);
                    replyMessage.setGiftGroupName(jSONObject.optString("gift_group_name"));
                    replyMessage.setGiftGroupHead(jSONObject.optString("gift_group_head"));
                    replyMessage.setGiftSumTotal(jSONObject.optString("gift_sum_total"));
                    replyMessage.setGiftUseTotal(jSONObject.optString("gift_use_total"));
                    replyMessage.setElseGift(jSONObject.optInt("else_gift", 0));
                    replyMessage.setChannelStatus(jSONObject.optInt("channel_status", 0));
                    replyMessage.setStrategyIconUrl(jSONObject.optString("stategyIconUrl"));
                    replyMessage.setChannelViewMode(jSONObject.optInt("channel_view_mode", 0));
                    replyMessage.setGameApkName(jSONObject.optString("game_apk_name"));
                    replyMessage.setGameId(jSONObject.optString("game_id"));
                    replyMessage.setMessageTextExt(jSONObject.optString("messageTextExt"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            replyMessage = null;
        }
        return replyMessage;
    }

    /**
     * Converts each record in order with toMessage(MessageRecord). A null or empty input gives
     * null rather than an empty list, and a null entry gives a null message in the result.
     */
    public static List toMessageList(List messageInfos) {
        if (messageInfos == null || messageInfos.size() == 0) {
            return null;
        }
        List arrayList = new ArrayList();
        Iterator it = messageInfos.iterator();
        while (it.hasNext()) {
            arrayList.add(toMessage((MessageRecord) it.next()));
        }
        return arrayList;
    }

    /**
     * Reads each ad object and tags every AdInfo with the given uuid as its source. A missing
     * title color or goto type defaults to 1, and a missing sort id to "0". A bad element stops
     * the loop, and the ads read so far are returned; null or empty input gives an empty list.
     */
    public static List parseAdList(JSONArray jSONArray, String uuid) {
        List arrayList = new ArrayList();
        if (jSONArray != null && jSONArray.length() > 0) {
            try {
                int i = 0;
                while (i < jSONArray.length()) {
                    AdInfo adInfo = new AdInfo();
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    adInfo.setId(jSONObject.optString("id"));
                    adInfo.setTitleColor(jSONObject.optInt("ad_title_color", 1));
                    adInfo.setTitle(jSONObject.optString("ad_title"));
                    adInfo.setContent(jSONObject.optString("ad_content"));
                    adInfo.setGotoArgs(jSONObject.optString("ad_goto_args"));
                    adInfo.setFrom(uuid);
                    adInfo.setGotoType(jSONObject.optInt("ad_goto_type", 1));
                    adInfo.setSortId(jSONObject.optString("ad_sort_id", "0"));
                    arrayList.add(adInfo);
                    i++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Here uuid holds the response JSON and messageId is the channel id put on the record.
     * Malformed JSON throws JSONException. A one_message with missing parts, or with a time or
     * type that is not a number, throws an unchecked exception to the caller.
     */
    public static MessageRecord parseOneMessage(String uuid, String messageId) throws JSONException {
        JSONObject jSONObject = new JSONObject(uuid);
        return toMessageFromParts(jSONObject.optString("one_message").split("____"), messageId);
    }

    /**
     * Unlike parseOneMessage, each element is parsed in its own try, so a malformed entry is
     * printed and skipped while the rest are kept. The uuid argument becomes each record's channel
     * id.
     */
    public static List parseMessageArray(JSONArray jSONArray, String uuid) {
        List arrayList = new ArrayList();
        if (jSONArray == null || jSONArray.length() <= 0 || jSONArray == null) {
            return arrayList;
        }
        try {
            if (jSONArray.length() > 0) {
                for (int i = 0; i < jSONArray.length(); i++) {
                    try {
                        arrayList.add(toMessageFromParts(jSONArray.getJSONObject(i).optString("one_message").split("____"), uuid));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return arrayList;
        } catch (Exception e2) {
            e2.printStackTrace();
            return arrayList;
        }
    }

    /**
     * Maps the ten parts by position: 0 time, 1 sender, 2 uuid, 3 content (kept as emotionId), 4
     * avatar (kept as messageText), 5 nickname (kept as content), 6 channel uuid, 7 type, 8 sub
     * type, 9 extra JSON. For example
     * "1000____u1____m1____hi____a.png____Tom____0____1____0____{}" gives time 1000, sender u1 and
     * type 1. The channel id comes from the argument, and the status is always 0.
     */
    private static MessageRecord toMessageFromParts(String[] strArr, String uuid) {
        MessageRecord messageInfo = new MessageRecord();
        messageInfo.setTime(Long.valueOf(strArr[0]).longValue());
        messageInfo.setSenderId(strArr[1]);
        messageInfo.setUuid(strArr[2]);
        messageInfo.setEmotionId(strArr[3]);
        messageInfo.setMessageText(strArr[4]);
        messageInfo.setContent(strArr[5]);
        messageInfo.setChannelUuid(strArr[6]);
        messageInfo.setType(Integer.valueOf(strArr[7]).intValue());
        messageInfo.setSubType(Integer.valueOf(strArr[8]).intValue());
        messageInfo.setExtraJson(strArr[9]);
        messageInfo.setChannelId(uuid);
        messageInfo.setStatus(0);
        return messageInfo;
    }

    /**
     * The argument named imagePaths holds the response JSON, and its content.message_info array
     * goes through parseMessageArray with uuid as the channel id. A missing message_info throws
     * JSONException, which is printed and yields an empty list; empty text also gives an empty
     * list.
     */
    public static List parseMessageListJson(String imagePaths, String uuid) {
        List arrayList = new ArrayList();
        if (!TextUtils.isEmpty(imagePaths)) {
            try {
                arrayList.addAll(parseMessageArray(new JSONObject(imagePaths).optJSONObject("content").getJSONArray("message_info"), uuid));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    public static List parseUserList(String imagePaths) {
        List arrayList = new ArrayList();
        if (!TextUtils.isEmpty(imagePaths)) {
            try {
                JSONArray optJSONArray = new JSONObject(imagePaths).optJSONObject("content").optJSONArray("user_info");
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        try {
                            optJSONArray.getJSONObject(i);
                            arrayList.add(new UserInfo());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return arrayList;
    }

    public static UserInfo createUser() {
        return new UserInfo();
    }

    /**
     * Collects the authors (sender ids) that have no stored user info, joined with "^". Example: "a1", "b2"
     * build "a1^b2^", and the trailing "^" is cut to give "a1^b2". Returns null for a null or
     * empty list.
     */
    public static String joinUserIds(Context context, List messages) {
        // Returns null for a null or empty list, not an empty string.
        if (messages == null || messages.size() == 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        Iterator it = messages.iterator();
        while (it.hasNext()) {
            MessageRecord messageInfo = (MessageRecord) it.next();
            // An id is added only when the user database lacks it and the text built so far does
            // not already contain it, so each missing author is asked for once.
            if (!UserInfoDb.hasUserInfo(context, messageInfo.getUserId()) && !stringBuilder.toString().contains(messageInfo.getUserId())) {
                stringBuilder.append(messageInfo.getUserId());
                stringBuilder.append("^");
            }
        }
        String stringBuilder2 = stringBuilder.toString();
        if (stringBuilder2 != null && stringBuilder2.length() > 2) {
            return stringBuilder2.substring(0, stringBuilder2.length() - 1);
        }
        return stringBuilder2;
    }

    /**
     * The authors of the records (sender ids), joined with "^" by the rule of joinMessageIds.
     */
    public static String collectUserIds(List messages) {
        if (messages == null || messages.size() == 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Unlike joinUserIds, this does not check the user database, so every distinct author is
        // listed.
        for (Object message : messages) {
            String userId = ((MessageRecord) message).getUserId();
            if (!stringBuilder.toString().contains(userId)) {
                stringBuilder.append(userId).append("^");
            }
        }
        String joined = stringBuilder.toString();
        return joined.length() > 2 ? joined.substring(0, joined.length() - 1) : joined;
    }

    /**
     * Joins the distinct record uuids with "^", skipping any that the text built so far already
     * contains. For example, uuids m1, m2, m1 give "m1^m2^", which is cut to "m1^m2". A null or
     * empty list gives null.
     */
    public static String joinMessageIds(List messages) {
        if (messages == null || messages.size() == 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        Iterator it = messages.iterator();
        while (it.hasNext()) {
            MessageRecord messageInfo = (MessageRecord) it.next();
            if (!stringBuilder.toString().contains(messageInfo.getUuid())) {
                stringBuilder.append(messageInfo.getUuid());
                stringBuilder.append("^");
            }
        }
        String stringBuilder2 = stringBuilder.toString();
        if (stringBuilder2 != null && stringBuilder2.length() > 2) {
            return stringBuilder2.substring(0, stringBuilder2.length() - 1);
        }
        return stringBuilder2;
    }

    /**
     * Parses content.message_info with the same ten-part layout as toMessageFromParts, storing
     * channelId on each record. It returns null when content is missing, and an empty list for
     * empty text, bad JSON or no messages. Each malformed one_message is printed and skipped.
     */
    public static List parseMessageInfoList(String json, String channelId) {
        List list = new ArrayList();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject optJSONObject = new JSONObject(json).optJSONObject("content");
                if (optJSONObject == null) {
                    return null;
                }
                JSONArray optJSONArray = optJSONObject.optJSONArray("message_info");
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        try {
                            JSONObject jSONObject = optJSONArray.getJSONObject(i);
                            String optString = jSONObject.optString("one_message");
                            String[] split = optString.split("____");
                            MessageRecord messageInfo = new MessageRecord();
                            messageInfo.setTime(Long.valueOf(split[0]).longValue());
                            messageInfo.setSenderId(split[1]);
                            messageInfo.setUuid(split[2]);
                            messageInfo.setEmotionId(split[3]);
                            messageInfo.setMessageText(split[4]);
                            messageInfo.setContent(split[5]);
                            messageInfo.setChannelUuid(split[6]);
                            messageInfo.setType(Integer.valueOf(split[7]).intValue());
                            messageInfo.setSubType(Integer.valueOf(split[8]).intValue());
                            messageInfo.setExtraJson(split[9]);
                            messageInfo.setChannelId(channelId);
                            messageInfo.setStatus(0);
                            list.add(messageInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Here uuid is the response JSON and messageId the channel id given to each parsed record. The
     * bundle gets the counters under view_praise_reply_info with a locked flag, the main and reply
     * messages, and atMsg. User, status and game data are saved along the way. A JSON error stops
     * the filling and returns whatever the bundle holds by then.
     */
    public static Bundle parseMessageDetail(Context context, String uuid, String messageId, String userId) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(uuid)) {
            try {
                // getJSONObject throws when content is missing; the catch below then returns an
                // empty bundle.
                JSONObject jSONObject = new JSONObject(uuid).getJSONObject("content");
                PraiseInfo praiseInfo = new PraiseInfo();
                if (jSONObject != null) {
                    JSONObject optJSONObject = jSONObject.optJSONObject("view_praise_reply_info");
                    if (optJSONObject != null && optJSONObject.length() > 0) {
                        praiseInfo.setViewNumber(optJSONObject.optInt("view_number"));
                        praiseInfo.setPraiseNumber(optJSONObject.optInt("praise_number"));
                        praiseInfo.setReplyNumber(optJSONObject.optInt("reply_number"));
                        praiseInfo.setRealPraiseNumber(optJSONObject.optInt("real_praise_number"));
                        // A missing or empty interact time becomes 0; other text is parsed as a
                        // decimal long.
                        praiseInfo.setInteractTime(TextUtils.isEmpty(optJSONObject.optString("interactTime")) ? 0 : Long.parseLong(optJSONObject.optString("interactTime")));
                        praiseInfo.setAskFlag(optJSONObject.optString("ask_flag"));
                        praiseInfo.setFlag(optJSONObject.optString("flag"));
                        bundle.putSerializable("view_praise_reply_info", praiseInfo);
                        boolean funcResult = optJSONObject.optInt("locked", 0) == 1;
                        bundle.putBoolean("locked", funcResult);
                    }
                    String optString = jSONObject.optString("main_message");
                    String optString2 = jSONObject.optString("reply_message");
                    // parseMessageInfo returns null for empty text. mainMessage is then left out
                    // of the bundle, while replyMessage is put even when it is null.
                    MessageRecord parseMessageInfo = parseMessageInfo(optString, messageId);
                    if (parseMessageInfo != null) {
                        bundle.putSerializable("mainMessage", parseMessageInfo(optString, messageId));
                    }
                    bundle.putSerializable("replyMessage", parseMessageInfo(optString2, messageId));
                    // The same response text is parsed again by saveUsers, which fills the user,
                    // game and medal stores and the memory cache.
                    saveUsers(context, uuid);
                    JSONArray optJSONArray = jSONObject.optJSONArray("at_message");
                    if (optJSONArray != null && optJSONArray.length() > 0) {
                        // Each entry overwrites the previous one, so only the last at_message is
                        // kept; if that last one is empty, atMsg is left out.
                        MessageRecord messageRecord = null;
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject jSONObject2 = optJSONArray.getJSONObject(i);
                            messageRecord = parseMessageInfo(jSONObject2.optString("one_message"), messageId);
                        }
                        if (messageRecord != null) {
                            bundle.putSerializable("atMsg", messageRecord);
                        }
                    }
                    JSONArray optJSONArray2 = jSONObject.optJSONArray("main_message_status");
                    if (optJSONArray2 != null && optJSONArray2.length() > 0) {
                        // Each status takes userId as its channel id before TagsManager stores the
                        // list.
                        List parseMessageStatus = parseMessageStatus(optJSONArray2, userId);
                        if (parseMessageStatus != null && parseMessageStatus.size() > 0) {
                            TagsManager.getInstance().saveStatusList(context, parseMessageStatus);
                        }
                    }
                    JSONArray optJSONArray3 = jSONObject.optJSONArray("game_info");
                    if (optJSONArray3 != null && optJSONArray3.length() > 0) {
                        List arrayList = new ArrayList();
                        for (int i2 = 0; i2 < optJSONArray3.length(); i2++) {
                            // Games are built with -1 and false and saved in a SaveGamesTask that
                            // TaskExecutor runs.
                            arrayList.add(new GameInfo(optJSONArray3.getJSONObject(i2), -1, false));
                        }
                        TaskExecutor.getInstance().execute(new SaveGamesTask(context, arrayList));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }

    /**
     * Fills a MessagePage from the content object: the lock flag, the essence, ordinary, related
     * and at messages, the have-more flag, the main message and the previous and next navigation.
     * channelId goes on each record, while channelOpenKey prefixes the saved preference key and
     * also serves as the status channel id. Empty text, a missing content object or bad JSON leave
     * the page as constructed, and a JSON error part way keeps what was already set.
     */
    public static MessagePage parseMessagePage(Context context, String json, String channelId, String channelOpenKey) {
        MessagePage messagePage = new MessagePage();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject optJSONObject = new JSONObject(json).optJSONObject("content");
                if (optJSONObject != null && optJSONObject.length() > 0) {
                    JSONObject optJSONObject2 = optJSONObject.optJSONObject("view_praise_reply_info");
                    if (optJSONObject2 != null && optJSONObject2.length() > 0) {
                        messagePage.setLocked(optJSONObject2.optInt("locked", 0) == 1);
                    }
                    JSONArray optJSONArray = optJSONObject.optJSONArray("essence_message");
                    if (optJSONArray != null && optJSONArray.length() > 0) {
                        messagePage.setEssenceMessages(parseOneMessages(channelId, optJSONArray));
                    }
                    // A missing key counts as "1", so the game link is open by default. The raw
                    // value is saved under channelOpenKey + "channel_open_type"; for example, key
                    // "42" gives "42channel_open_type".
                    String optString = optJSONObject.optString("game_link_channel_open", "1");
                    messagePage.setGameLinkOpen("1".equals(optString));
                    PrefUtil.putString(context, channelOpenKey + "channel_open_type", optString);
                    JSONArray optJSONArray2 = optJSONObject.optJSONArray("ordinary_message");
                    if (optJSONArray2 != null && optJSONArray2.length() > 0) {
                        messagePage.setOrdinaryMessages(parseOneMessages(channelId, optJSONArray2));
                    }
                    JSONArray optJSONArray3 = optJSONObject.optJSONArray("related_message");
                    if (optJSONArray3 != null && optJSONArray3.length() > 0) {
                        // Only the related messages are also written to ChannelMessageDao.
                        List parseOneMessages = parseOneMessages(channelId, optJSONArray3);
                        messagePage.setRelatedMessages(parseOneMessages);
                        ChannelMessageDao.getInstance().saveMessages(context, parseOneMessages);
                    }
                    JSONArray optJSONArray4 = optJSONObject.optJSONArray("at_message");
                    if (optJSONArray4 != null && optJSONArray4.length() > 0) {
                        messagePage.setAtMessages(parseOneMessages(channelId, optJSONArray4));
                    }
                    // Only the exact text "1" means more pages; a missing key or any other value
                    // gives false.
                    if ("1".equals(optJSONObject.optString("have_more"))) {
                        messagePage.setHaveMore(true);
                    } else {
                        messagePage.setHaveMore(false);
                    }
                    saveUsers(context, json);
                    messagePage.setMainMessage(parseMessageInfo(optJSONObject.optString("main_message"), channelId));
                    JSONArray optJSONArray5 = optJSONObject.optJSONArray("main_message_status");
                    if (optJSONArray5 != null && optJSONArray5.length() > 0) {
                        List parseMessageStatus = parseMessageStatus(optJSONArray5, channelOpenKey);
                        if (parseMessageStatus != null && parseMessageStatus.size() > 0) {
                            TagsManager.getInstance().saveStatusList(context, parseMessageStatus);
                        }
                    }
                    JSONArray optJSONArray6 = optJSONObject.optJSONArray("game_info");
                    if (optJSONArray6 != null && optJSONArray6.length() > 0) {
                        List arrayList = new ArrayList();
                        for (int i2 = 0; i2 < optJSONArray6.length(); i2++) {
                            arrayList.add(new GameInfo(optJSONArray6.getJSONObject(i2), -1, false));
                        }
                        TaskExecutor.getInstance().execute(new SaveGamesTask(context, arrayList));
                    }
                    // The nav object is always set, with empty fields when pre_message or
                    // next_message is missing.
                    JSONObject optJSONObject3 = optJSONObject.optJSONObject("pre_message");
                    MessageNav messageNav = new MessageNav();
                    if (optJSONObject3 != null) {
                        messageNav.setPreUuid(optJSONObject3.optString("uuid"));
                        messageNav.setPreTitle(optJSONObject3.optString("pre_title"));
                    }
                    JSONObject optJSONObject4 = optJSONObject.optJSONObject("next_message");
                    if (optJSONObject4 != null) {
                        messageNav.setNextUuid(optJSONObject4.optString("uuid"));
                        messageNav.setNextTitle(optJSONObject4.optString("next_title"));
                    }
                    messagePage.setNav(messageNav);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return messagePage;
    }

    /**
     * Here messageId holds the one_message text and uuid the channel id. Empty text gives null.
     * Otherwise the ten parts map as in toMessageFromParts, except that an empty time part becomes
     * the current time. Missing parts, or a type that is not a number, throw to the caller.
     */
    public static MessageRecord parseMessageInfo(String messageId, String uuid) {
        MessageRecord messageRecord = null;
        if (!TextUtils.isEmpty(messageId)) {
            String[] split = messageId.split("____");
            messageRecord = new MessageRecord();
            messageRecord.setTime(TextUtils.isEmpty(split[0]) ? System.currentTimeMillis() : Long.valueOf(split[0]).longValue());
            messageRecord.setSenderId(split[1]);
            messageRecord.setUuid(split[2]);
            messageRecord.setEmotionId(split[3]);
            messageRecord.setMessageText(split[4]);
            messageRecord.setContent(split[5]);
            messageRecord.setChannelUuid(split[6]);
            messageRecord.setType(Integer.valueOf(split[7]).intValue());
            messageRecord.setSubType(Integer.valueOf(split[8]).intValue());
            messageRecord.setExtraJson(split[9]);
            messageRecord.setChannelId(uuid);
            messageRecord.setStatus(0);
            // For type 10, the extra JSON's is_overdue and gift_status values replace the
            // messageText and channel uuid slots. If that JSON is bad, the error is printed and
            // the record keeps the raw parts.
            if (messageRecord.getType() == 10 && !TextUtils.isEmpty(messageRecord.getExtraJson())) {
                try {
                    JSONObject jSONObject = new JSONObject(messageRecord.getExtraJson());
                    messageRecord.setMessageText(jSONObject.optString("is_overdue"));
                    messageRecord.setChannelUuid(jSONObject.optString("gift_status"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return messageRecord;
    }

    /**
     * Converts each record, registers it with MessageManager and wraps it with the given type,
     * keeping the input order. Null or empty input gives null.
     */
    public static List wrapMessages(Context context, List messages, int type) {
        if (messages == null || messages.size() <= 0) {
            return null;
        }
        List arrayList = new ArrayList();
        for (int i = 0; i < messages.size(); i++) {
            ReplyMessage message = toMessage((MessageRecord) messages.get(i));
            MessageManager.getInstance().addMessage(context, message);
            arrayList.add(new MessageEventExtra(type, message));
        }
        return arrayList;
    }

    /**
     * Sorts the given list in place and returns the same list; with isDesc the comparator's order
     * is reversed afterwards.
     */
    public static List sortMessages(List messages, boolean isDesc) {
        Collections.sort(messages, messageComparator);
        if (isDesc) {
            Collections.reverse(messages);
        }
        return messages;
    }

    /**
     * Wraps a converted record with type 0; a null record gives null.
     */
    public static MessageEventExtra wrapMessageInfo(MessageRecord messageInfo) {
        MessageEventExtra messageEventExtra = null;
        if (messageInfo != null) {
            messageEventExtra = new MessageEventExtra();
            messageEventExtra = new MessageEventExtra(0, toMessage(messageInfo));
        }
        return messageEventExtra;
    }

    /**
     * Hands content.user_info to parseUserArray for its side effects on the stores and the memory
     * cache; the parsed list is dropped. Empty text, a missing content object or bad JSON only
     * print an error.
     */
    public static void saveUsers(Context context, String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray optJSONArray = new JSONObject(json).getJSONObject("content").optJSONArray("user_info");
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    parseUserArray(context, optJSONArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns a game_info_json array into BwComment entries, one per comma-separated channel id;
     * channel_id "3,7" gives two entries with the same id, area and role. The map is keyed by
     * channel id, so a later game for the same channel replaces an earlier one there, while the
     * list given to UserInfoLoader.saveUserInfoList keeps them all. Empty text gives null, and a
     * JSON error stops before saving and returns the map built so far.
     */
    private static HashMap parseGameInfo(Context context, String strJson) {
        HashMap hashMap = new HashMap();
        if (TextUtils.isEmpty(strJson)) {
            return null;
        }
        try {
            JSONArray jSONArray = new JSONArray(strJson);
            if (jSONArray.length() > 0) {
                List arrayList = new ArrayList();
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = ((JSONObject) jSONArray.get(i)).optJSONObject("game_info");
                    if (jSONObject != null) {
                        int optInt = jSONObject.optInt("status", 0);
                        // 只处理状态值为2的游戏信息
                        if (optInt == 2) {
                            String optString = jSONObject.optString("channel_id", "");
                            if (optString != null || !TextUtils.isEmpty(optString)) {
                                String optString2 = jSONObject.optString("user_id", "");
                                // Clears the user's stored game roles before the new ones are saved.
                                UserInfoLoader.ensureUserInfo(context, optString2);
                                String optString3 = jSONObject.optString("id");
                                String optString4 = jSONObject.optString("game_area", "");
                                String optString5 = jSONObject.optString("game_role", "");
                                String optString6 = jSONObject.optString("game_name", "");
                                String optString7 = jSONObject.optString("show_info", "");
                                String[] split = optString.split(",");
                                for (String str : split) {
                                    BwComment bwComment = new BwComment();
                                    bwComment.setId(optString3);
                                    bwComment.setChannelId(str);
                                    bwComment.setUserId(optString2);
                                    bwComment.setArea(optString4);
                                    bwComment.setName(optString6);
                                    bwComment.setRole(optString5);
                                    bwComment.setShowInfo(optString7);
                                    // show_info is kept as raw text and also parsed by parseParams
                                    // into ExtraInfo items.
                                    bwComment.setInfoList(parseParams(optString7));
                                    arrayList.add(bwComment);
                                    hashMap.put(str, bwComment);
                                }
                            }
                        }
                    }
                }
                if (arrayList.size() > 0) {
                    UserInfoLoader.saveUserInfoList(context, arrayList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Parses a JSON array of name, desc, type and value objects into ExtraInfo items. Empty text
     * gives an empty list, and bad JSON prints the error and returns the items read so far.
     */
    public static List parseParams(String param) {
        List list = new ArrayList();
        if (TextUtils.isEmpty(param)) {
            return list;
        }
        try {
            JSONArray jSONArray = new JSONArray(param);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                ExtraInfo extraInfo = new ExtraInfo();
                extraInfo.setName(jSONObject.optString("name"));
                extraInfo.setDesc(jSONObject.optString("desc"));
                extraInfo.setType(jSONObject.optInt("type"));
                extraInfo.setValue(jSONObject.optString("value"));
                list.add(extraInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Groups medal_info entries into a map from channel id to a list of MedalInfo, with one copy
     * per comma-separated channel, and saves every copy through MedalDb.saveMedalList. Entries
     * whose has_medal is not 1, or whose medal_id is 0, are skipped. Empty text gives null, and a
     * JSON error stops before saving and returns the map built so far.
     */
    private static HashMap parseMedalInfo(Context paramContext, String paramString) {
        List arrayList = new ArrayList();
        HashMap hashMap = new HashMap();
        if(TextUtils.isEmpty(paramString))
            return null;

        try {
            JSONArray jsonArray = new JSONArray(paramString);
            if(jsonArray.length() > 0) {
                for(int i = 0; i < jsonArray.length(); i++) {
                    JSONObject medalInfo = ((JSONObject) jsonArray.get(i))
                            .optJSONObject("medal_info");
                    if (medalInfo == null)
                        continue;

                    int hasMedal = medalInfo.optInt("has_medal", 0);
                    if (hasMedal != 1)
                        continue;

                    String medalChannelId = medalInfo.optString("medal_channel_id","");
                    int medalId = medalInfo.optInt("medal_id", 0);
                    if ((medalChannelId == null
                            && TextUtils.isEmpty(medalChannelId)
                            || medalId == 0))
                        continue;

                    String userId = medalInfo.optString("user_id", "");
                    String medalName = medalInfo
                            .optString("medal_name", "");
                    String medalIcon = medalInfo.optString("medal_icon","");
                    int medalSortId = medalInfo.optInt("medal_sort_id", 0);
                    boolean isOverall = medalInfo.optInt("is_overall", 0) == 1;
                    String[] channelIds = medalChannelId.split(",");
                    MedalInfo medalInfoObj;
                    ArrayList medalInfoList;
                    for(String channelId : channelIds) {
                        medalInfoObj = new MedalInfo();
                        medalInfoObj.setUserId(userId);
                        medalInfoObj.setIcon(medalIcon);
                        medalInfoObj.setName(medalName);
                        medalInfoObj.setSortId(medalSortId);
                        medalInfoObj.setMedalId(medalId);
                        medalInfoObj.setOverall(isOverall);
                        // The per-channel list is created on first use, so a channel named by two
                        // medals holds both; medals 5 and 6 on channel "3" give a list of two.
                        medalInfoList = (ArrayList)hashMap.get(channelId);
                        if (medalInfoList == null){
                            medalInfoList = new ArrayList();
                            hashMap.put(channelId, medalInfoList);
                        }
                        medalInfoObj.setChannelId(channelId);
                        arrayList.add(medalInfoObj);
                        medalInfoList.add(medalInfoObj);
                    }
                }
                if (arrayList.size() > 0)
                    MedalDb.saveMedalList(paramContext, arrayList);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Parses each "one_user" object into a ChatUser. It first clears the user's stored game roles
     * and medals, then attaches game and medal maps, then puts the user in the memory cache under
     * its userid. A JSON error stops the loop, and users parsed so far are returned.
     */
    private static List parseUserArray(Context paramContext, JSONArray paramJSONArray) {
        List arrayList;
        if(paramJSONArray == null) {
            AppLog2.warn("userInfoArray or arrayMap is null");
            arrayList = null;
        } else {
            arrayList = new ArrayList();
            int i = 0;

            try {
                while(true) {
                    if(i >= paramJSONArray.length()) {
                        break;
                    }

                    JSONObject jsonObject = ((JSONObject)paramJSONArray.get(i)).optJSONObject("one_user");
                    // Entries without a one_user object are skipped and add nothing to the result.
                    if(jsonObject != null) {
                        String userId = jsonObject.optString("userid");
                        ChatUser userInfo = new ChatUser();
                        userInfo.setUserId(jsonObject.optString("userid"));
                        userInfo.setAvatarUrl(jsonObject.optString("pic_for_user_avatar"));
                        userInfo.setNickname(jsonObject.optString("nickname"));
                        userInfo.setOfficialFlag(jsonObject.optString("duoduo_user_official_flag"));
                        userInfo.setLevel(jsonObject.optInt("user_level", 0));
                        userInfo.setLevelBigIcon(jsonObject.optString("level_big_icon"));
                        userInfo.setLevelSmallIcon(jsonObject.optString("level_small_icon"));
                        UserInfoLoader.ensureUserInfo(paramContext, userId);
                        HashMap gameInfoMap = parseGameInfo(paramContext, jsonObject.optString("game_info_json", ""));
                        // Empty maps are not attached, so a user without games or medals keeps
                        // those fields as a new ChatUser has them.
                        if(gameInfoMap != null && gameInfoMap.size() > 0) {
                            userInfo.setGameInfos(gameInfoMap);
                        }

                        MedalDb.ensureMedalInfo(paramContext, userId);
                        HashMap medalInfoMap = parseMedalInfo(paramContext, jsonObject.optString("medal_info_json", ""));
                        if(medalInfoMap != null && medalInfoMap.size() > 0) {
                            userInfo.setMedalInfos(medalInfoMap);
                        }

                        arrayList.add(userInfo);
                        WemeApplication.memoryCache.put(userId, userInfo);
                    }

                    ++i;
                }
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Wraps an existing message with type 0 without converting it; null gives null.
     */
    public static MessageEventExtra wrapMessage(ReplyMessage replyMessage) {
        MessageEventExtra messageEventExtra = null;
        if (replyMessage != null) {
            messageEventExtra = new MessageEventExtra();
            messageEventExtra = new MessageEventExtra(0, replyMessage);
        }
        return messageEventExtra;
    }

    /**
     * Builds one MessageStatus for each entry that has a message_status object, each tagged with
     * the given channel id. User id, official flag, tag and reward are read as ints, so missing
     * ones become 0. Any error ends the loop and returns the statuses so far, and a null array
     * gives an empty list.
     */
    public static List parseMessageStatus(JSONArray jsonArray, String channelid){
        MessageStatus messageStatus = null;
        ArrayList arrayList = new ArrayList();
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject optJSONObject = jsonArray.getJSONObject(i).optJSONObject("message_status");
                    if (optJSONObject != null) {
                        messageStatus = new MessageStatus();
                        messageStatus.setChannelId(channelid);
                        messageStatus.setUserId(optJSONObject.optInt("userid"));
                        messageStatus.setNickname(optJSONObject.optString("nickname"));
                        messageStatus.setUserOfficialFlag(optJSONObject.optInt("user_official_flag"));
                        messageStatus.setTagId(optJSONObject.optInt("message_tag_id"));
                        messageStatus.setRewardCoin(optJSONObject.optInt("reward_coin"));
                        messageStatus.setAdate(optJSONObject.optString("adate"));
                        arrayList.add(messageStatus);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    public static void ignoreObject(JSONObject object) {
    }

    /**
     * Parses each one_message with parseMessageInfo and drops entries whose text is empty. Null or
     * empty input gives null. Only JSON errors are caught per entry; a malformed one_message
     * throws out of the method.
     */
    public static List parseOneMessages(String channelId, JSONArray oneMsgArray) {
        if (oneMsgArray == null || oneMsgArray.length() <= 0) {
            return null;
        }
        List messages = new ArrayList();

        for (int i = 0; i < oneMsgArray.length(); i++) {
            try {
                MessageRecord message = parseMessageInfo(oneMsgArray.getJSONObject(i).optString("one_message"), channelId);
                if (message != null) {
                    messages.add(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return messages;
    }

    public static void parseQuietly(Object obj) {
        try {
            String json = (String) obj;
            new JSONObject(json).optJSONObject("content");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a just-sent message and announces it. The message is converted without building extra
     * JSON and saved through a new ChannelMessageDao with TopicListFragment.loadCount.
     * MessageNotifier then gets its uuid and type, and the message itself is posted on the default
     * EventBus.
     */
    public static void postMessage(Context context, ReplyMessage replyMessage) {
        MessageRecord toMessageInfo = toMessageInfo(context, replyMessage, false);
        new ChannelMessageDao().saveMessage(context, toMessageInfo, TopicListFragment.loadCount);
        MessageNotifier.notifyMessage(context, toMessageInfo.getUuid(), toMessageInfo.getType());
        EventBus.getDefault().post(replyMessage);
    }

    /**
     * Decodes the text with HtmlUtils.decodeText, copies the result to the clipboard and shows the
     * copy_success string as a toast.
     */
    public static void copyText(Context context, String strUnicode) {
        String htmlStr = HtmlUtils.decodeText(strUnicode);
        CommonUtils.copyToClipboard(context, htmlStr);
        ToastDialogs.showToast(context, context.getResources().getString(R.string.copy_success));
    }

    /**
     * Each image url that is not an http url gets its entry at the same index replaced, in the
     * paths, ratios, sizes and urls arrays, with the four values from ImageUtils.getImageInfo;
     * http entries stay as they are. The arrays are changed in place, so each must be at least as
     * long as the url array. The same message is returned.
     */
    public static ReplyMessage loadImageInfo(Context context, ReplyMessage msgInfo) {
        String[] imgUrls = msgInfo.getImageUrls();
        int i = 0;
        for (String imgUrl : imgUrls) {
            if (!RequestUtils.isHttpUrl(imgUrl)) {
                String[] uploadInfo = ImageUtils.getImageInfo(context, imgUrl);
                msgInfo.getImagePaths()[i] = uploadInfo[0];
                msgInfo.getImageRatios()[i] = uploadInfo[1];
                msgInfo.getImageWHs()[i] = uploadInfo[2];
                msgInfo.getImageUrls()[i] = uploadInfo[3];
            }
            i++;
        }
        return msgInfo;
    }

    /**
     * Returns four arrays aligned by index: local paths, ratios, width&height strings and urls.
     * Each path is looked up by file md5 and the current network image quality in
     * UploadPicManager, and a cached upload supplies its ratio, size and url. Otherwise the
     * caller's maps are used when imageRatios holds the path, and the file is measured only when
     * it does not. In both of those cases the url stays the local path. Null or empty paths give
     * null.
     */
    public static List buildImageInfo(Context context, String[] imagePaths, Map imageRatios, Map imageWHs, boolean z) {
        if (imagePaths == null || imagePaths.length == 0) {
            return null;
        }
        List arrayList = new ArrayList();
        String[] strArr = new String[imagePaths.length];
        String[] strArr2 = new String[imagePaths.length];
        String[] strArr3 = new String[imagePaths.length];
        String[] strArr4 = new String[imagePaths.length];
        int i = 0;
        for (String str : imagePaths) {
            String jniMd5ForFile = main.jniMd5ForFile(str);
            int networkImageQuality = ImageUtils.getNetworkImageQuality(context);
            UploadPicInfo cachedImage = UploadPicManager.findUploadInfo(context, jniMd5ForFile, networkImageQuality);
            if (cachedImage != null) {
                strArr[i] = str;
                strArr2[i] = cachedImage.getRatio();
                strArr3[i] = cachedImage.getWh();
                strArr4[i] = cachedImage.getUrl();
            } else if (imageRatios == null || !imageRatios.containsKey(str)) {
                String str2;
                // With z set, the file is first compressed for the current quality and the
                // compressed file is measured; without it, the original file is measured.
                if (z) {
                    str2 = ImageUtils.compressImage(networkImageQuality, str);
                } else {
                    str2 = str;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds fills only outWidth and outHeight; no pixels are decoded.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(str2, options);
                double d;
                String str3;
                try {
                    // EXIF orientation is read from the original file, and 90 or 270 degree
                    // rotations swap the sides. A picture 4000 wide and 3000 high gives 1.33 and
                    // "4000&3000", or 0.75 and "3000&4000" when rotated.
                    int attributeInt = new ExifInterface(str).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                    if (attributeInt == ExifInterface.ORIENTATION_ROTATE_90 || attributeInt == ExifInterface.ORIENTATION_ROTATE_270) {
                        d = (double) options.outHeight;
                        double d2 = (double) options.outWidth;
                        d = d / d2;
                        str3 = options.outHeight + "&" + options.outWidth;
                    } else {
                        d = (double) options.outWidth;
                        double d3 = (double) options.outHeight;
                        d = d / d3;
                        str3 = options.outWidth + "&" + options.outHeight;
                    }
                } catch (IOException e) {
                    // When EXIF cannot be read, the unrotated size is used.
                    e.printStackTrace();
                    double d4 = (double) options.outWidth;
                    double d5 = (double) options.outHeight;
                    d = d4 / d5;
                    str3 = options.outWidth + "&" + options.outHeight;
                }
                // The measured path, compressed or not, is saved as a preference under the
                // original path as its key.
                PrefUtil.putString(context, str, str2);
                strArr[i] = str;
                // The ratio is written with two decimals and a dot separator, so 0.5625 becomes
                // "0.56".
                strArr2[i] = String.format(Locale.CHINA, "%.2f", Double.valueOf(d));
                strArr3[i] = str3;
                strArr4[i] = str;
            } else {
                strArr[i] = str;
                strArr2[i] = (String) imageRatios.get(str);
                // This branch needs imageWHs to be non-null; a path missing from it gives a null
                // size.
                strArr3[i] = (String) imageWHs.get(str);
                strArr4[i] = str;
            }
            i++;
        }
        arrayList.add(strArr);
        arrayList.add(strArr2);
        arrayList.add(strArr3);
        arrayList.add(strArr4);
        return arrayList;
    }

    /**
     * <b>Input</b><br/>
     * <table>
     *   <thead>
     *       <tr><td>key</td><td>type</td><td>remark</td></tr>
     *   </thead>
     *   <tbody>
     *       <tr><td>content</td><td>JSONObject</td><td></td></tr>
     *       <tr><td>content.guide</td><td>JSONString</td><td></td></tr>
     *       <tr><td>content.moderator_info</td><td>JSONArray</td><td>list 1</td></tr>
     *       <tr><td>content.medal_info</td><td>JSONArray</td><td>list 2</td></tr>
     *   </tbody>
     * </table>
     * 本方法可解析两种列表
     */
    public static GroupMemberList parseGroupInfo(Context context, String content) {
        GroupMemberList groupMemberList = null;
        try {
            // Bad JSON or a missing content object returns null. An error after this point leaves
            // a list that has its label but no members set.
            JSONObject object = new JSONObject(content).optJSONObject("content");
            if (object != null) {
                groupMemberList = new GroupMemberList();
                groupMemberList.setLabel(HtmlUtils.decodeText(object.optString("guide")));

                List memberList;
                GroupMemberInfo memberInfo;
                ChatUser user;
                // Moderators come first with pattern 1 and their game roles, which parseGameInfo
                // also saves. Medal holders follow with pattern 2, a reason and medal icons, and
                // carry no game data.
                JSONArray members = object.optJSONArray("moderator_info");
                memberList = new ArrayList();
                if (members != null && members.length() > 0) {
                    for (int i = 0; i < members.length(); i++) {
                        JSONObject member = members.optJSONObject(i);
                        memberInfo = new GroupMemberInfo();

                        user = new ChatUser();
                        user.setUserId(member.optString("userid"));
                        user.setAvatarUrl(member.optString("pic_for_user_avatar"));
                        user.setNickname(member.optString("nickname"));
                        user.setSignature(member.optString("signature"));
                        user.setOnlineStatus(member.optInt("online_status", 0));
                        user.setGameInfos(parseGameInfo(context,
                                member.optString("game_info_json", "")));

                        memberInfo.setPattern(1);
                        memberInfo.setMember(user);
                        memberList.add(memberInfo);
                    }
                }

                members = object.optJSONArray("medal_info");
                if (members != null && members.length()> 0) {
                    for (int i = 0; i < members.length(); i++) {
                        JSONObject member = members.optJSONObject(i);
                        memberInfo = new GroupMemberInfo();

                        user = new ChatUser();
                        user.setUserId(member.optString("userid"));
                        user.setAvatarUrl(member.optString("pic_for_user_avatar"));
                        user.setNickname(member.optString("nickname"));
                        user.setSignature(member.optString("signature"));
                        user.setOnlineStatus(member.optInt("online_status", 0));
                        user.setReason(member.optString("reason"));
                        memberInfo.setBigMedalIcon(member.optString("medal_big_icon"));
                        memberInfo.setSmallMedalIcon(member.optString("medal_icon"));

                        memberInfo.setPattern(2);
                        memberInfo.setMember(user);
                        memberList.add(memberInfo);
                    }
                }

                groupMemberList.setMembers(memberList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groupMemberList;
    }

}
