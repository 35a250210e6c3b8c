/*
 * Static parsers that turn server JSON into game and video models. parseGameDetail builds a
 * GameDetail with its recommend groups. parseVideoDetail fills a VideoDetailInfo from one video
 * reply and also stores the uploader and the game locally. parseBarrages converts nested barrage
 * arrays into BarrageItem objects. No public method lets a JSONException reach the caller: each
 * catches it, prints it and returns null or the partly filled result.
 */
package com.oblalio.game.api;

import android.content.Context;
import android.graphics.Color;

import com.oblalio.comm.barrage.model.danmaku.BarrageItem;
import com.oblalio.comm.barrage.model.danmaku.config.BarrageConfig;
import com.oblalio.comm.usercache.UserInfoDb;
import com.oblalio.comm.media.config.MediaConfig;
import com.oblalio.game.data.model.GameDetail;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.game.data.model.RecommendGroup;
import com.oblalio.game.data.model.VideoDetailInfo;
import com.oblalio.game.data.model.VideoTag;
import com.oblalio.home.model.AdBannerItem;
import com.oblalio.settings.floatdialog.FloatJsonParser;
import com.oblalio.settings.userinfo.model.GameVideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameDetailParser{
	
	/**
	 * Returns null when the text is not valid JSON or has no "content" object, since getJSONObject
	 * throws in that case and the catch leaves gameDetail unset.
	 */
	public static GameDetail parseGameDetail(String strOk){
		GameDetail gameDetail = null;
		try {
			JSONObject strOkJo = new JSONObject(strOk);
			JSONObject contentJson = strOkJo.getJSONObject("content");
			if(contentJson != null) {
				gameDetail = new GameDetail(contentJson.optJSONObject("game_info"));
				gameDetail.setRecommendGroups(parseRecommendGames(contentJson));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return gameDetail;
	}

	/**
	 * Builds one RecommendGroup per entry of recommend_game_info, or returns null when the array
	 * is missing or empty. A group without base_info keeps whatever RecommendGroup starts with,
	 * is_more counts as true for any non-zero value, and each game_info element becomes a GameInfo
	 * in order. For example, two entries give a list of two groups, and the second has no games
	 * set if it lacks game_info.
	 */
	private static List parseRecommendGames(JSONObject contentJson) {
		List recommendGroups = null;
		JSONArray jsonArray = contentJson.optJSONArray("recommend_game_info");
		if(jsonArray != null && jsonArray.length() > 0){
			recommendGroups = new ArrayList();
			for(int i = 0; i < jsonArray.length(); i++){
				JSONObject baseInfoJo = jsonArray.optJSONObject(i).optJSONObject("base_info");
				RecommendGroup recommendGroup = new RecommendGroup();
				if(baseInfoJo != null){
					recommendGroup.setName(baseInfoJo.optString("name"));
					recommendGroup.setType(baseInfoJo.optInt("type", 0));
					recommendGroup.setHasMore(baseInfoJo.optInt("is_more", 0)!=0);
				}
				JSONArray gameInfoJa = jsonArray.optJSONObject(i).optJSONArray("game_info");
				if(gameInfoJa != null){
					List games = new ArrayList();
					for(int j = 0; j < gameInfoJa.length(); j++){
						GameInfo game = new GameInfo(gameInfoJa.optJSONObject(j));
						games.add(game);
					}
					recommendGroup.setGames(games);
				}
				recommendGroups.add(recommendGroup);
			}
		}
		return recommendGroups;
	}

	/**
	 * 解析视频页面数据
	 */
	public static VideoDetailInfo parseVideoDetail(Context context, String strOk){
		// The result is never null because it is created before parsing. A failure part way keeps
		// the fields set so far, and a missing content object stops at the first access and yields
		// an empty detail.
		VideoDetailInfo detail = new VideoDetailInfo();

		try{
			JSONObject strOkJo = new JSONObject(strOk);
			JSONObject content_json = null;
			content_json = strOkJo.optJSONObject("content");
			JSONObject base_info_jo = content_json.optJSONObject("base_info");
            if(base_info_jo != null){
                //: 下页是否还有节目, 0无， 1有
                detail.setBdMore("1".equals(base_info_jo.optString("bd_more_flag")));
                //: 下页是否还有点赞视频,0无，1有
                detail.setVideoMore("1".equals(base_info_jo.optString("video_more_flag")));
            }
			JSONObject video_info_jo = content_json.optJSONObject("video_info");
			if(video_info_jo != null){

				GameVideoItem videoInfo = new GameVideoItem(video_info_jo);
				detail.setVideoItem(videoInfo);

				JSONObject up_user_jo = video_info_jo.optJSONObject("up_user");
				if(up_user_jo != null){
					detail.setUpUser(FloatJsonParser.parseUser(up_user_jo));
					// Besides filling the detail, the uploader is written to the local user cache;
					// the GameInfo below is likewise saved through GameJsonParser.saveGame.
					UserInfoDb.saveUserInfo(context, detail.getUpUser());
				}


				//视频标签信息
				JSONArray tagJa = video_info_jo.optJSONArray("game_video_tag");
				if(tagJa != null && tagJa.length() > 0){
					detail.setTags(VideoTag.parseTags(tagJa));
				}

				JSONObject bd_info_jo = video_info_jo.optJSONObject("bd_info");
				if(bd_info_jo != null){
					GameVideoInfo gameVideoInfo = new GameVideoInfo(bd_info_jo);
					detail.setBdInfo(gameVideoInfo);
				}

				//播放节目数据
				List itemList = FloatJsonParser.parseVideoList(video_info_jo.optJSONArray("bd_video_info"));
				detail.setBdVideos(itemList);

				/**
				 * 游戏相关信息
				 */
				JSONObject gameInfoJo = video_info_jo.optJSONObject("game_info");
				if(gameInfoJo != null){
					GameInfo gameInfo = new GameInfo(gameInfoJo);
					GameJsonParser.saveGame(context, gameInfo);
					detail.setGameInfo(gameInfo);
				}
			}

			JSONArray video_more_info_ja = content_json.optJSONArray("video_more_info");
			//猜你爱看列表数据
			if(video_more_info_ja != null && video_more_info_ja.length() >0){
				List items = new ArrayList();
				for (int i = 0; i < video_more_info_ja.length(); i++) {
					GameVideoItem moreVideo = new GameVideoItem(video_more_info_ja.optJSONObject(i));
					items.add(moreVideo);
				}
				detail.setMoreVideos(items);
			}

			//热门用户数据
			JSONArray hot_bd_info_ja = content_json.optJSONArray("hot_bd_info");
			if(hot_bd_info_ja != null && hot_bd_info_ja.length() >0){
				List hotUsers = FloatJsonParser.parseUserInfoList(hot_bd_info_ja);
				detail.setHotUsers(hotUsers);
			}

			String ad_info_str = content_json.optString("ad_info");
			List adItemList = AdBannerItem.parseAds(ad_info_str);
			detail.setAds(adItemList);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return detail;
	}

	/**
	 * 解析弹幕数据
	 */
	public static List parseBarrages(JSONArray strBarrage) {
		// Input is an array of groups, each an array of barrage objects, and the result flattens
		// them in order. Only show_flag 1, 4 and 5 produce items. If an exception escapes part
		// way, for example Color.parseColor rejecting the hex string from MediaConfig, the items
		// added before it are still returned.
		List dataList = new ArrayList();
		try {
			if (strBarrage != null && strBarrage.length() > 0) {

				BarrageConfig factory = new BarrageConfig();

				// Both text sizes are looked up once before the loop. size_flag 2 gets
				// getTextSize(2), and every other value, including a missing flag read as 0, gets
				// getTextSize(1).
				float baseText = MediaConfig.getTextSize(2);
				float baseLEFT = MediaConfig.getTextSize(1);

				for (int i = 0; i < strBarrage.length(); i++) {
					/**
					 * 每个 JSONArray 是一组弹幕
					 */
					JSONArray barrageArrays = strBarrage.optJSONArray(i);
					if (barrageArrays != null && barrageArrays.length() > 0) {
						for (int j = 0; j < barrageArrays.length(); j++) {
							BarrageItem barrageItem = null;
							JSONObject itemData = barrageArrays.optJSONObject(j);
							if(itemData != null){
								int flag = itemData.optInt("show_flag");
								switch (flag) {
								case 1:
									barrageItem = factory.danmakuFactory.createDanmaku(1);
									break;
								case 4:
									barrageItem = factory.danmakuFactory.createDanmaku(4);
									break;
								case 5:
									barrageItem = factory.danmakuFactory.createDanmaku(5);
									break;
								}
								// An unknown show flag gives no item; that barrage is skipped.
								if (barrageItem == null) {
									continue;
								}
								barrageItem.text = itemData.optString("content");
								barrageItem.padding = 5;
								barrageItem.priority = 0;
								barrageItem.isLive = false;
	
								// play_time is read as a long, and a missing key gives 0.
								barrageItem.setTime(itemData.optLong("play_time"));
	
								int size = itemData.optInt("size_flag");
								if(size == 2){
									barrageItem.textSize = baseText;
								} else {
									barrageItem.textSize = baseLEFT;
								}
	
								int color = itemData.optInt("color_flag");
								barrageItem.textColor = Color.parseColor(MediaConfig.getColorHex(color));
								barrageItem.userId = itemData.optString("userid");
								// sizeType keeps the raw size_flag, so a flag of 3 is stored as 3
								// even though its textSize came from getTextSize(1).
								barrageItem.sizeType = size;
	
								dataList.add(barrageItem);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}

}
