/*
 * Parses game and video list replies into model objects and queues database saves. parseGameList
 * and parseVideoList require status 0 and a content object, read is_more and sum from base_info,
 * and build one item per array entry. They return null when the status is non-zero, content is
 * absent or the body is not JSON. parseGameCategories never returns null. saveGame and saveGames
 * only schedule the write on TaskExecutor's executor and return at once.
 */
package com.oblalio.game.api;

import android.content.Context;

import com.oblalio.game.data.model.GameCategoryItem;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.data.model.GameList;
import com.oblalio.game.data.model.GameListResponse;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.game.more.data.ItemLists;
import com.oblalio.home.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏列表json解析器
 */
public final class GameJsonParser {

    /**
     * 解析游戏列表
     */
    public static GameList parseGameList(String responseString) {
        // Stays null unless status is 0 and content exists, so callers must handle a null result.
        GameList gameList = null;
        try {
            JSONObject json = new JSONObject(responseString);
            int status = json.optInt("status", 0);
            // 成功
            if (status == 0) {
                JSONObject contentObject = json.optJSONObject("content");
                if (contentObject != null) {
                    gameList = new GameList();
                    JSONObject base_info = contentObject.optJSONObject("base_info");
                    // is_more must be the number 1, so 0 or a missing value gives false. gameList
                    // already exists at this point, so an exception from here on (such as a
                    // missing base_info) is caught below and the partly filled object is returned,
                    // not null.
                    gameList.setMore(base_info.optInt("is_more") == 1);
                    int sum = base_info.optInt("sum");
                    gameList.setSum(sum);
                    JSONArray game_info = contentObject.optJSONArray("game_info");
                    // An empty or missing game_info leaves games unset on the GameList rather than
                    // setting an empty list.
                    if (game_info != null && game_info.length() > 0) {
                        List<GameInfo> games = new ArrayList<GameInfo>();
                        for (int i = 0; i < game_info.length(); i++) {
                            JSONObject item = game_info.optJSONObject(i);
                            // Each entry is built with -1 and false as the extra constructor
                            // arguments. A null entry from optJSONObject is passed to the
                            // constructor unchanged.
                            GameInfo info = new GameInfo(item, -1, false);
                            games.add(info);
                        }
                        gameList.setGames(games);
                    }
                }
            }
        } catch (Exception e) {
            // The catch takes any Exception, not only JSON errors, so such failures are printed
            // and the current value of gameList is returned.
            e.printStackTrace();
        }
        return gameList;
    }

    /**
     * 解析游戏视频列表
     */
    public static GameListResponse parseVideoList(String responseString) {
        GameListResponse response = null;
        try {
            JSONObject json = new JSONObject(responseString);
            int status = json.optInt("status", 0);
            // 成功
            if (status == 0) {
                JSONObject contentObject = json.optJSONObject("content");
                if (contentObject != null) {
                    response = new GameListResponse();
                    JSONObject base_info = contentObject.optJSONObject("base_info");
                    // This follows parseGameList, but the items come from video_info and become
                    // GameVideoItem entries. Here too, a failure after this point returns the
                    // partly filled response.
                    response.setMore(base_info.optInt("is_more") == 1);
                    int sum = base_info.optInt("sum");
                    response.setSum(sum);
                    JSONArray video_info = contentObject.optJSONArray("video_info");
                    // Videos stay unset when video_info is empty or missing.
                    if (video_info != null && video_info.length() > 0) {
                        List<GameVideoItem> videos = new ArrayList<GameVideoItem>();
                        for (int i = 0; i < video_info.length(); i++) {
                            JSONObject item = video_info.optJSONObject(i);
                            GameVideoItem info = new GameVideoItem(item);
                            videos.add(info);
                        }
                        response.setVideos(videos);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 在线程池中保存游戏数据到数据库
     */
    public static void saveGame(Context context, GameInfo info) {
        // Returns before the save runs; SaveGameTask performs the write later on the executor.
        TaskExecutor.getExecutor().execute(new SaveGameTask(context, info));
    }

    /**
     * 在线程池中保存游戏数据列表到数据库
     */
    public static void saveGames(Context context, List infoList) {
        // SaveGamesTask keeps this list reference, so changes to the list before the task runs
        // change what gets saved.
        TaskExecutor.getExecutor().execute(new SaveGamesTask(context, infoList));
    }

    public static ItemLists parseGameCategories(String response) {
        // Created before parsing and returned even on failure. A reply without content therefore
        // yields an ItemLists with nothing set.
        ItemLists itemLists = new ItemLists();
        try {
            JSONObject json = new JSONObject(response);
            JSONObject object = json.optJSONObject("content");
            //category
            JSONArray category_info = object.optJSONArray("game_category_info");
            if (category_info != null && category_info.length() > 0) {
                List<GameCategoryItem> categories = GameCategoryItem.parseItems(category_info);
                itemLists.setEntries(categories);
            }
            //platform
            JSONArray platform_info = object.optJSONArray("game_platform_info");
            if (platform_info != null && platform_info.length() > 0) {
                // game_platform_info fills labels, while the game list below fills platforms, so
                // the setter names do not follow the JSON keys.
                List<GameCategoryItem> labels = GameCategoryItem.parseItems(platform_info);
                itemLists.setLabels(labels);
            }
            //tag
            JSONArray filter_info = object.optJSONArray("game_filter_info");
            if (filter_info != null && filter_info.length() > 0) {
                List<GameCategoryItem> tags = GameCategoryItem.parseItems(filter_info);
                itemLists.setTags(tags);
            }

            //games
            List<GameInfo> dataList = new ArrayList<GameInfo>();
            JSONArray game_info = object.optJSONArray("game_info");
            if (game_info != null && game_info.length() > 0) {
                for (int i = 0; i < game_info.length(); i++) {
                    JSONObject gameObj = game_info.optJSONObject(i);
                    // Null entries are skipped here, unlike parseGameList, which passes them to
                    // the constructor.
                    if (gameObj == null) {
                        continue;
                    }
                    dataList.add(new GameInfo(gameObj, -1, false));
                }
            }
            // Set even when game_info is empty or missing, so platforms gets an empty list
            // whenever parsing reaches this line.
            itemLists.setPlatforms(dataList);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemLists;
    }

}
