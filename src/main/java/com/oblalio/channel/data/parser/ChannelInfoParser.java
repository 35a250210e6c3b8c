/*
 * Turns server JSON into Channel models. parseChannelList sends each array element through
 * parseChannel. parseChannelContent reads a response's content block, parses its channel_info
 * entries and saves any game_info through GameRepository. parseStatus reduces a response to a
 * three-way code. parseChannel copies fields with opt getters, so a missing key gives a default
 * instead of an exception. When a channel has both new_message_uuid and new_message_info,
 * parseChannel also stores that topic with ChannelMessageDao, so parsing writes to the database
 * and needs a Context.
 */
package com.oblalio.channel.data.parser;

import android.content.Context;
import android.text.TextUtils;

import com.oblalio.channel.model.Channel;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.game.data.GameRepository;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.message.model.MessageRecord;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.channeldb.ChannelMessageDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DESC：渠道信息解析类
 *
 */
public final class ChannelInfoParser {

	/** 批量解析频道的Json串数据 */
	public static List parseChannelList(Context context,
										JSONArray array) {
		// The result is never null: a null or empty array gives an empty list. If getJSONObject or
		// parseChannel throws partway, the catch keeps the channels already added, e.g. a failure
		// at index 2 returns the first two.
		List channels = new ArrayList();
		if (array != null) {
			try {
				if (array.length() > 0) {
					// The loop has no condition of its own; the index check below ends it by
					// returning the filled list.
					for (int i = 0;; i++) {
						if (i >= array.length())
							return channels;
						Channel channel = parseChannel(context,
								array.getJSONObject(i));
						channels.add(channel);
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return channels;
	}

	public static Channel parseChannelContent(Context context,
											  String json) {
		// Stays null for empty input, a missing content object, an empty channel_info array or a
		// parse error. When the array holds several entries, each is parsed in turn and only the
		// last one is returned.
		Channel channel = null;
		try {
			if (!TextUtils.isEmpty(json)) {
				JSONObject root = new JSONObject(json);
				JSONObject content = root.optJSONObject("content");
				if (content != null) {
					JSONArray arr = content.optJSONArray("channel_info");
					if (arr != null && arr.length() >0) {
						for (int i = 0; i < arr.length(); i++) {
							JSONObject channelJson = arr.optJSONObject(i);
							channel = parseChannel(context, channelJson);
							if (channelJson.has("qa_type_info")) {
								channel.setQaTypeInfo(channelJson.optString("qa_type_info"));
							}
						}
					}
					// game_info is handled apart from channel_info, so a response with no channels
					// still saves its game, and the save happens even though the game is not part
					// of the result.
					if (content.has("game_info")) {
						if(!TextUtils.isEmpty(content.optString("game_info"))){
							GameInfo gameInfo = new GameInfo(content.optJSONObject("game_info"), 24, false);
							GameRepository.saveGame(context, gameInfo);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channel;
	}

	/**
	 * Returns 1 when status is the string "0" and 2 for any other value, including a missing
	 * status, since optString then gives "". Returns 0 when the input cannot be parsed as a JSON
	 * object.
	 */
	public static int parseStatus(String json) {
		try {
			return new JSONObject(json).optString("status").equals("0") ? 1
					: 2;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** 解析频道信息 */
	private static Channel parseChannel(Context context,
										JSONObject json) throws JSONException {
		// Missing keys fall back to opt defaults: "" for strings and 0 for ints unless another
		// default is given. The category sort id and game id default to "0", and god_open_status
		// defaults to -1, which lets that flag tell an absent key from zero.
		Channel channel = new Channel();

		channel.setChannelId(json
				.optString("channel_id"));
		channel.setChannelDate(json
				.optString("channel_user_adate"));
		channel.setChannelServerId(json
				.optString("channel_server_id"));
		channel.setTopicCount(json
				.optInt("channel_message_number"));
		channel.setMemberStatus(json
				.optInt("channel_user_unread_number"));
		channel.setChannelName(json
				.optString("channel_name"));
		channel.setChannelDescription(json
				.optString("channel_description"));
		channel.setChannelHeadUrl(json
				.optString("channel_url_for_icon"));
		channel.setBgUrl(json
				.optString("channel_url_for_cover"));
		channel.setPeopleCount(json
				.optInt("channel_user_number"));
		channel.setChannelTypeName(json
				.optString("channel_category_name"));
		channel.setChannelTypeId(json
				.optString("channel_category_id"));
		channel.setChannelGroupNumber(json
				.optInt("channel_discussion_group_number"));
		channel.setChannelType(json
				.optInt("channel_user_join_flag"));
		channel.setStrategyStatus(json
				.optString("channel_strategy_status"));
		channel.setShareIconUrl(json
				.optString("channel_url_for_share_icon_ex"));
		channel.setVideoIconUrl(json
				.optString("channel_url_for_video_background_icon"));
		channel.setActivityStatus(json
				.optInt("channel_activity_mark_status"));
		channel.setActivityUrl(json
				.optString("channel_activity_mark_icon"));
		channel.setActivityDescribeStatus(json
				.optInt("channel_activity_content_status"));
		channel.setActivityDescribe(json
				.optString("channel_activity_content_desc"));
		channel.setReplyNumber(json
				.optInt("channel_reply_number"));
		channel.setStickNumber(json
				.optInt("up_number"));
		channel.setAskUnsolved(json
				.optString("ask_unsolve_number"));
		channel.setAdminUsers(json
				.optString("channel_admin_users"));
		channel.setDownStatus(json
				.optString("channel_download_status"));
		channel.setDownUrl(json
				.optString("channel_download_url"));
		channel.setApkName(json
				.optString("channel_apk_name"));
		channel.setCategorySortId(json.optString(
				"channel_category_sort_id", "0"));
		channel.setBwStatus(json.optInt(
				"channel_bw_status", 0));
		channel.setBwH5Url(json.optString(
				"channel_bw_h5_url", ""));
		//问答标识
		channel.setQaStatus(json.optInt("channel_qa_status", 0));
		//精华帖标识
		channel.setEssentialStatus(json.optInt("channel_essential_status", 0));
		//神开服标识
		channel.setGodOpenStatus(json.optInt("god_open_status",-1));
		if (json.has("qa_type_info")) {
			channel.setQaTypeInfo(json.optString(
					"qa_type_info"));
		}

		channel.setAnswerBgUrl(json.optString(
				"channel_match_manito_icon"));
		channel.setJoinStatus(json.optInt(
				"has_red_dot", 0));
		channel.setGiftStatus(json.optInt(
				"channel_lb_status", 0));
		channel.setGiftUrl(json.optString(
				"channel_lb_url", ""));
		// Read here because the topic block below needs both this uuid and new_message_info to be
		// non-empty.
		String topicUuid = json.optString("new_message_uuid", "");
		//是否支持原生攻略
		channel.setStrategyType(
				json.optInt("channel_native_strategy"));
		//频道的主话题UUID
		channel.setMainTopicUuid(topicUuid);
		//频道tab功能
		channel.setTabTypes(
				json.optString("tab_types"));
		channel.setGameId(
				json.optString("game_id", "0"));
		//频道列表模式
		channel.setShowViewMode(
				json.optInt("channel_view_mode",0));

		//天天风王状态标识
		channel.setChanelFwStatus(json.optString("channel_fw_status"));
		String topicData = json.optString("new_message_info", "");
		if (!TextUtils.isEmpty(topicUuid) && !TextUtils.isEmpty(topicData)) {

			// The record is filed under this channel; a null record skips both the database write
			// and the topic.
			MessageRecord record = MessageParser.parseMessageInfo(topicData, channel.getChannelId());
			if (record != null) {
				//保存话题到数据库
				ChannelMessageDao dao = new ChannelMessageDao();
				// The topic is written before it is attached, so the database holds it even if the
				// caller drops the returned channel.
				dao.saveMessage(context, record, 0);
				channel.setTopicInfo(MessageParser.toMessage(record));
			}
		}

		return channel;
	}
}
