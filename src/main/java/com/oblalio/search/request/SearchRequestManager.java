package com.oblalio.search.request;

import android.content.Context;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.RequestUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The search requests: hot words (3600/3651), a search (3600/3650) and the report of a submitted
 * keyword (3600/3652). Failures are handed on as an Integer: 2 for an answer the server refused,
 * 1 for no answer at all.
 */
public final class SearchRequestManager {

	static final String HOT_WORD_KEY = "search_games_hot_word_key";

	private static SearchRequestManager instance;

	/**
	 * Created lazily. The lock ensures only one instance is ever made.
	 */
	public static synchronized SearchRequestManager getInstance() {
		if (instance == null) {
			instance = new SearchRequestManager();
		}
		return instance;
	}

	/**
	 * Gives the hot words as a list of SearchKeywordItem, and keeps the answer for the next start.
	 */
	public void requestHotWords(Context context, ResultCallback callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("did", DeviceInfo.getDeviceFingerprint(context));
		// The application context is passed on, so the response never holds the calling activity.
		HttpHelper.request(null, RequestUtils.buildUrl(3600, 3651), params,
				new HotWordsResponse(context.getApplicationContext(), callback));
	}

	/**
	 * Gives a SearchDataHolder for the keyword; type "all" asks for every kind of result, "" for
	 * games only.
	 */
	public void searchGames(Context context, String userId, String keyword, String type, int page,
			int pageSize, ResultCallback callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("did", DeviceInfo.getDeviceFingerprint(context));
		params.put("userid", userId);
		params.put("keyword", keyword);
		params.put("type", type);
		// page and pageSize are sent as given, with no range check.
		params.put("page", page);
		params.put("limit", pageSize);
		// The keyword travels with the response, so the SearchDataHolder carries the keyword that
		// was sent.
		HttpHelper.request(null, RequestUtils.buildUrl(3600, 3650), params, new SearchResponse(context.getApplicationContext(), keyword, callback));
	}

	/**
	 * Same as searchGames with an int pageSize.
	 */
	public void search(Context context, String userId, String keyword, String type, int page,
			int pageSize, ResultCallback callback) {
		searchGames(context, userId, keyword, type, page, pageSize, callback);
	}

	/**
	 * Despite its name, this overload only reports the keyword through submitSearchKeyword. No
	 * search is run.
	 */
	public void searchGames(Context context, String userId, String keyword, String type, int page,
			String extra, ResultCallback callback) {
		submitSearchKeyword(context, userId, keyword, type, page, extra, callback);
	}

	/**
	 * Tells the server a keyword was searched for; the answer carries only a status.
	 */
	public void submitSearchKeyword(Context context, String userId, String keyword, String type, int page,
			String extra, ResultCallback callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("did", DeviceInfo.getDeviceFingerprint(context));
		params.put("userid", userId);
		params.put("keyword", keyword);
		params.put("type", type);
		params.put("page", page);
		params.put("ext", extra);
		// The answer goes to SubmitResponse and carries only a status.
		HttpHelper.request(null, RequestUtils.buildUrl(3600, 3652), params, new SubmitResponse(callback));
	}
}
