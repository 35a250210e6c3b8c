/*
 * Turns JSON response strings from the server into the app's model objects: user lists and
 * profiles, message items, notice records, tag groups, special pages and a status code. Each entry
 * point parses the text, reads the optional "content" object and walks one named array. Single
 * objects go to parseUser, parseSpecial or to model constructors that take a JSONObject. All
 * methods except parseUser and toMessageList catch every exception, so bad input gives an empty or
 * partial list, a partly filled object or null instead of a throw. The class keeps no state. Two
 * methods reach outside it: parseUserArray saves users through UserInfoDb, and toMessageList hands
 * each message to MessageManager.
 */
package com.oblalio.settings.floatdialog;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.home.model.LabelGroup;
import com.oblalio.message.MessageManager;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.model.ChatMessageItem;
import com.oblalio.message.model.MessageRecord;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.game.data.entity.GameLabel;
import com.oblalio.settings.bean.CollectionRecord;
import com.oblalio.settings.model.MessageItem;
import com.oblalio.settings.special.model.SpecialInfo;
import com.oblalio.settings.special.bean.SpecialItem;
import com.oblalio.settings.userinfo.model.GameVideoInfo;
import com.oblalio.settings.userinfo.model.UpUserPageData;

public final class FloatJsonParser {
    /**
     * Expects {"content":{"user_info":[...]}}. A null or empty string returns an empty list. A
     * missing "content" object throws a NullPointerException inside the try, which also ends in an
     * empty list. Parsed users are cached as a side effect of parseUserArray.
     */
    public static List parseUserList(Context context, String userJson) {
        List list = new ArrayList();
        try {
            if (!TextUtils.isEmpty(userJson)) {
                list = parseUserArray(context, new JSONObject(userJson).optJSONObject("content").optJSONArray("user_info"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds a UserInfo from each array element and skips elements that are not JSON objects,
     * since optJSONObject then gives null and parseUser returns null. The list collected so far
     * goes to UserInfoDb.saveUserInfoList after every element, so the last call stores the
     * complete list. A null or empty array saves nothing and returns an empty list. An exception
     * from the save stops the loop and returns the users parsed up to that point.
     */
    public static List parseUserArray(Context context, JSONArray userArray) {
        List userList = new ArrayList();
        try {
            if (userArray != null) {
                if (userArray.length() > 0) {
                    for (int i = 0; i < userArray.length(); ++i) {
                        UserInfo userInfo = parseUser(userArray.optJSONObject(i));
                        if (userInfo != null) {
                            userList.add(userInfo);
                        }
                        UserInfoDb.saveUserInfoList(context, userList);
                    }
                    return userList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userList;
    }

    /**
     * Maps one user object field by field. Missing keys come back from optString as an empty
     * string and from optInt as 0, so a sparse object still yields a UserInfo. Returns null only
     * when userObj itself is null.
     */
    public static UserInfo parseUser(JSONObject userObj) {
        UserInfo userInfo = null;
        if (userObj != null) {
            userInfo = new UserInfo();
            userInfo.setUserId(userObj.optString("userid"));
            userInfo.setAvatar(userObj.optString("avatar"));
            userInfo.setNickname(userObj.optString("nickname"));
            userInfo.setGender(userObj.optString("gender"));
            userInfo.setIntroduction(userObj.optString("introduction"));
            // Follow state is the string "1"; any other value, or a missing key, means not
            // followed. The same value seeds both the current and the original follow flag.
            boolean isFollowed = "1".equals(userObj.optString("attention_up_status"));
            userInfo.setFollowed(isFollowed);
            userInfo.setOriginalFollowed(isFollowed);
            userInfo.setRedHot("1".equals(userObj.optString("red_hot")));
            // Certification is compared as a number: 1, or the string "1" that optInt converts,
            // means certified, and a missing key defaults to 0.
            boolean isOfficial = userObj.optInt("official_cert_status", 0) == 1;
            userInfo.setOfficialCertified(isOfficial);
            userInfo.setOfficialCertInfo(userObj.optString("official_cert_info"));
            userInfo.setFansCount(userObj.optInt("fans_sum"));
            userInfo.setPlayCount(userObj.optInt("play_sum"));
        }
        return userInfo;
    }

    /**
     * Converts each MessageRecord to a ReplyMessage with MessageParser, lets MessageManager
     * process it with the given context, then wraps it in a ChatMessageItem, keeping input order.
     * There is no try block here: a null list, or an element that is not a MessageRecord, throws
     * to the caller.
     */
    public static List toMessageList(Context context, List messageRecords) {
        List msgList = new ArrayList();
        for (Iterator iterator = messageRecords.iterator(); iterator.hasNext(); ) {
            MessageRecord record = (MessageRecord) iterator.next();
            ChatMessageItem chatItem = new ChatMessageItem();
            ReplyMessage replyMessage = MessageParser.toMessage(record);
            // Runs for every record on each call, before the message is attached to its item.
            MessageManager.getInstance().process(context, replyMessage);
            chatItem.setMessage(replyMessage);
            msgList.add(chatItem);
        }
        return msgList;
    }

    /**
     * Reads content.message_info[].one_message into MessageItem objects. The raw reply, main, at
     * and strategy strings are stored as they are. User id, nickname, reply id, author id, game id
     * and strategy URL are derived from them and default to empty strings. Any exception stops the
     * loop and returns the items added so far.
     */
    public static List parseMessages(String json) {
        List list = new ArrayList();
        try {
            JSONObject content = new JSONObject(json).optJSONObject("content");
            if (content != null) {
                JSONArray messageInfo = content.optJSONArray("message_info");
                if (messageInfo != null && messageInfo.length() > 0) {
                    for (int i = 0; i < messageInfo.length(); ++i) {
                        // A non-object element makes msgObj null, and a missing one_message makes
                        // oneMessage null. Either one throws a NullPointerException that ends the
                        // whole parse and keeps only earlier items.
                        JSONObject msgObj = messageInfo.optJSONObject(i);
                        JSONObject oneMessage = msgObj.optJSONObject("one_message");
                        String replyMsg = oneMessage.optString("reply_message");
                        String mainMsg = oneMessage.optString("main_message");
                        String atMsg = oneMessage.optString("at_message");
                        String strategyMsg = oneMessage.optString("strategy_message");
                        String userId = "";
                        String nickname = "";
                        String replyId = "";
                        String authorId = "";
                        String gameId = "";
                        String url = "";
                        // message fields are joined with "____"
                        String[] mainMessage;
                        // When both reply and main text exist, the fields come from the reply
                        // string, split on "____" by position: "a____b____c____d____e____f" gives
                        // nickname "b", reply id "c" and game id "f". With only main text,
                        // position 2 becomes the user id instead. Fewer than six parts throws
                        // ArrayIndexOutOfBoundsException and ends the parse. Reply text without
                        // main text matches neither branch.
                        if (!TextUtils.isEmpty(replyMsg) && !TextUtils.isEmpty(mainMsg)) {
                            mainMessage = replyMsg.split("____");
                            nickname = mainMessage[1];
                            replyId = mainMessage[2];
                            gameId = mainMessage[5];
                        } else if (!TextUtils.isEmpty(mainMsg)) {
                            mainMessage = mainMsg.split("____");
                            nickname = mainMessage[1];
                            userId = mainMessage[2];
                            gameId = mainMessage[5];
                        }
                        // For an at-message, position 2 of the main string becomes the author id.
                        // mainMsg is split again even if the branch above already split it, and it
                        // needs at least three parts.
                        if (!TextUtils.isEmpty(atMsg) && !TextUtils.isEmpty(mainMsg)) {
                            mainMessage = mainMsg.split("____");
                            authorId = mainMessage[2];
                        }
                        // strategy_message holds nested JSON text. Invalid JSON there throws and
                        // ends the parse, and a missing strategy_url leaves the URL empty.
                        if (!TextUtils.isEmpty(strategyMsg)) {
                            url = new JSONObject(strategyMsg).optString("strategy_url");
                        }
                        MessageItem messageItem = new MessageItem();
                        messageItem.setMainMessage(mainMsg);
                        messageItem.setAtMessage(atMsg);
                        messageItem.setReplyMessage(replyMsg);
                        messageItem.setStrategyMessage(strategyMsg);
                        messageItem.setUserId(userId);
                        messageItem.setReplyId(replyId);
                        messageItem.setAuthorId(authorId);
                        messageItem.setGameId(gameId);
                        messageItem.setNickname(nickname);
                        messageItem.setStrategyUrl(url);
                        list.add(messageItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * One CollectionRecord per content.message_info[].one_message: main, reply and at message.
     */
    public static List parseNotices(String json) {
        List list = new ArrayList();
        try {
            JSONObject content = new JSONObject(json).optJSONObject("content");
            JSONArray messageInfo = content == null ? null : content.optJSONArray("message_info");
            if (messageInfo != null) {
                for (int i = 0; i < messageInfo.length(); ++i) {
                    // optJSONObject(i) returns null for a non-object element, and the chained call
                    // then throws, ending the parse with the records gathered so far. A missing
                    // one_message only skips that entry. Unlike parseMessages, nothing is split
                    // here.
                    JSONObject oneMessage = messageInfo.optJSONObject(i).optJSONObject("one_message");
                    if (oneMessage != null) {
                        CollectionRecord record = new CollectionRecord();
                        record.setData(oneMessage.optString("main_message"));
                        record.setSecondData(oneMessage.optString("reply_message"));
                        record.setThirdData(oneMessage.optString("at_message"));
                        list.add(record);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds one LabelGroup per content.tag_infos[] entry and fills it with GameLabel objects from
     * that entry's tag_info array. Each group is wrapped in its own one-element list before being
     * added, so the result is a list of single-group lists. A group whose tag_info is missing or
     * empty is left out.
     */
    public static List parseTags(String json) {
        List list = new ArrayList();
        try {
            JSONObject content = new JSONObject(json).optJSONObject("content");
            if (content != null) {
                JSONArray tagInfos = content.optJSONArray("tag_infos");
                if (tagInfos != null && tagInfos.length() > 0) {
                    for (int i = 0; i < tagInfos.length(); ++i) {
                        List groupList = new ArrayList();
                        List gameLabels = new ArrayList();
                        JSONObject groupObj = tagInfos.optJSONObject(i);
                        String dimensionName = groupObj.optString("dimension_name");
                        int dimensionId = groupObj.optInt("dimension_id");
                        LabelGroup labelGroup = new LabelGroup(dimensionId, dimensionName, false);
                        JSONArray tagInfo = groupObj.optJSONArray("tag_info");
                        if (tagInfo != null && tagInfo.length() > 0) {
                            for (int j = 0; j < tagInfo.length(); ++j) {
                                GameLabel gameLabel = new GameLabel();
                                JSONObject tagObj = tagInfo.optJSONObject(j);
                                // A non-object tag element leaves tagObj null. The call then
                                // throws and ends the whole parse, returning the groups already
                                // added.
                                gameLabel.setTagId(tagObj.optString("tag_id"));
                                gameLabel.setTagName(tagObj.optString("tag_name"));
                                // Only the exact string "1" sets the flag. optString gives "" for
                                // a missing key, so the flag is false.
                                boolean flag = tagObj.optString("tag_flag").equals("1");
                                gameLabel.setFlag(flag);
                                gameLabels.add(gameLabel);
                            }
                        }
                        if (!gameLabels.isEmpty()) {
                            labelGroup.setLabels(gameLabels);
                            groupList.add(labelGroup);
                            list.add(groupList);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null when the JSON is invalid or has no "content" object. Otherwise it returns a
     * SpecialInfo whose current special, game list and other specials are each set only when their
     * key is present and non-empty. An exception part way through, for example from a GameInfo
     * constructor, is caught, and the partly filled SpecialInfo is still returned.
     */
    public static SpecialInfo parseSpecialDetail(String json) {
        SpecialInfo specialInfo = null;
        try {
            JSONObject content = new JSONObject(json).optJSONObject("content");
            if (content != null) {
                specialInfo = new SpecialInfo();
                JSONArray gameVideoInfos = content.optJSONArray("game_video_infos");
                JSONObject curSpecialObj = content.optJSONObject("cur_special_info");
                JSONArray otherSpecialArr = content.optJSONArray("other_special_info");
                if (curSpecialObj != null) {
                    specialInfo.setCurrentSpecial(parseSpecial(curSpecialObj));
                }
                if (gameVideoInfos != null && gameVideoInfos.length() > 0) {
                    List games = new ArrayList();
                    for (int i = 0; i < gameVideoInfos.length(); ++i) {
                        JSONObject gameObj = gameVideoInfos.optJSONObject(i);
                        games.add(new GameInfo(gameObj, -1, false));
                    }
                    specialInfo.setGames(games);
                }
                // Other specials go through the same parseSpecial as the current one. Null results
                // from non-object elements are dropped.
                if (otherSpecialArr != null && otherSpecialArr.length() > 0) {
                    List otherSpecials = new ArrayList();
                    for (int i = 0; i < otherSpecialArr.length(); ++i) {
                        SpecialItem item = parseSpecial(otherSpecialArr.optJSONObject(i));
                        if (item != null) {
                            otherSpecials.add(item);
                        }
                    }
                    specialInfo.setOtherSpecials(otherSpecials);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return specialInfo;
    }

    /**
     * Lists content.special_info[] through parseSpecial and drops non-object elements. A missing
     * content object or array gives an empty list.
     */
    public static List parseSpecialList(String json) {
        List list = new ArrayList();
        try {
            JSONObject content = new JSONObject(json).optJSONObject("content");
            if (content != null) {
                JSONArray specialArr = content.optJSONArray("special_info");
                if (specialArr != null && specialArr.length() > 0) {
                    for (int i = 0; i < specialArr.length(); ++i) {
                        SpecialItem item = parseSpecial(specialArr.optJSONObject(i));
                        if (item != null) {
                            list.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null only for a null object. img_urls and type are read with getString, which throws
     * JSONException when the key is missing. That exception is swallowed without logging, and the
     * item comes back with the fields set before the failure; a missing img_urls leaves both image
     * urls and type unset.
     */
    public static SpecialItem parseSpecial(JSONObject specialObj) {
        SpecialItem specialItem = null;
        if (specialObj != null) {
            try {
                specialItem = new SpecialItem();
                specialItem.setSpecialId(specialObj.optString("special_id"));
                specialItem.setTitle(specialObj.optString("title"));
                specialItem.setText(specialObj.optString("text"));
                specialItem.setImageUrls(specialObj.getString("img_urls"));
                specialItem.setType(specialObj.getString("type"));
            } catch (Exception ignored) {
            }
        }
        return specialItem;
    }

    /**
     * Builds the profile page model from content: counts from base_info, the first user_info
     * entry, videos, the bd_info list and the cw_info games. Returns null for invalid JSON or a
     * missing content object. Once content exists a page object is created, and a later exception
     * returns it partly filled.
     */
    public static UpUserPageData parseUserInfo(String json) {
        UpUserPageData pageData = null;
        try {
            JSONObject content = new JSONObject(json).optJSONObject("content");
            if (content != null) {
                JSONObject baseInfo = content.optJSONObject("base_info");
                pageData = new UpUserPageData();
                if (baseInfo != null) {
                    String videoCount = baseInfo.optString("video_sum");
                    // An empty or missing count becomes the string " 0" with a leading space;
                    // otherwise the raw string is stored. bd_sum and cw_sum below follow the same
                    // rule.
                    pageData.setVideoSum(TextUtils.isEmpty(videoCount) ? " 0" : baseInfo.optString("video_sum"));
                    String discussCount = baseInfo.optString("bd_sum");
                    pageData.setBdSum(TextUtils.isEmpty(discussCount) ? " 0" : baseInfo.optString("bd_sum"));
                    String gameCount = baseInfo.optString("cw_sum");
                    pageData.setCwSum(TextUtils.isEmpty(gameCount) ? " 0" : baseInfo.optString("cw_sum"));
                }
                if (content != null) {
                    JSONArray userInfoArr = content.optJSONArray("user_info");
                    if (userInfoArr != null && userInfoArr.length() > 0) {
                        // Only the first user entry is used. It goes through parseUser directly,
                        // so nothing is written to the user cache here.
                        pageData.setInfo(parseUser(userInfoArr.optJSONObject(0)));
                    }
                    JSONArray videoInfoArr = content.optJSONArray("video_info");
                    if (videoInfoArr != null && videoInfoArr.length() > 0) {
                        pageData.setVideos(parseVideoList(videoInfoArr));
                    }
                    JSONArray bdInfoArr = content.optJSONArray("bd_info");
                    if (bdInfoArr != null && bdInfoArr.length() > 0) {
                        pageData.setBdList(parseUserInfoList(bdInfoArr));
                    }
                    JSONArray cwInfoArr = content.optJSONArray("cw_info");
                    // Unlike the video and bd lists, cw_info has no length check. An empty array
                    // still sets an empty game list, while a missing array leaves the list unset.
                    if (cwInfoArr != null) {
                        List games = new ArrayList();
                        for (int i = 0; i < cwInfoArr.length(); ++i) {
                            JSONObject gameObj = cwInfoArr.optJSONObject(i);
                            games.add(new GameInfo(gameObj));
                        }
                        pageData.setGameList(games);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageData;
    }

    /**
     * Wraps each element in a GameVideoItem built from its JSON, in array order. A null or empty
     * array gives an empty list, and an exception from a constructor returns the items made before
     * it.
     */
    public static List parseVideoList(JSONArray videoArr) {
        List videos = new ArrayList();
        try {
            if (videoArr != null) {
                if (videoArr.length() > 0) {
                    for (int i = 0; i < videoArr.length(); ++i) {
                        JSONObject videoObj = videoArr.optJSONObject(i);
                        GameVideoItem videoItem = new GameVideoItem(videoObj);
                        videos.add(videoItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videos;
    }

    /**
     * Same pattern as parseVideoList, but each bd_info element becomes a GameVideoInfo.
     */
    public static List parseUserInfoList(JSONArray userArr) {
        List userInfos = new ArrayList();
        try {
            if (userArr != null) {
                if (userArr.length() > 0) {
                    for (int i = 0; i < userArr.length(); ++i) {
                        JSONObject userObj = userArr.optJSONObject(i);
                        GameVideoInfo videoInfo = new GameVideoInfo(userObj);
                        userInfos.add(videoInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfos;
    }

    /**
     * Maps the top-level status to a code: 1 when it reads "0", and 2 for any other value,
     * including a missing key. It returns 0 when the text is null or not valid JSON. A numeric
     * {"status":0} also gives 1, because optString renders the number as "0".
     */
    public static int parseStatus(String json) {
        int status = 0;
        try {
            status = new JSONObject(json).optString("status").equals("0") ? 1 : 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }
}
