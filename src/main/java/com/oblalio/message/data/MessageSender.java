/*
 * Keeps at most one post draft per channel and input type in a private SharedPreferences file,
 * each stored as a JSON string under a key built by draftKey. A loaded draft carries its key in
 * draftTitle, which saveDraft reuses, so saving an edited loaded draft overwrites the same entry.
 * deleteDraft takes that key to remove the entry.
 */
package com.oblalio.message.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oblalio.message.main.bean.DraftData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖草稿: 每个频道每种发帖类型 (1 话题, 2 攻略) 一份, 以 JSON 存在 SharedPreferences 里.
 */
public final class MessageSender {

	private static final String PREFS_NAME = "topic_drafts";

	private MessageSender() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Channel "c7" with input type 2 gives the key "c7_2".
	 */
	static String draftKey(String channelId, int inputType) {
		return channelId + "_" + inputType;
	}

	public static DraftData loadGroupDraft(Context context, String channelId) {
		return loadDraft(context, draftKey(channelId, 1));
	}

	public static DraftData loadStrategyDraft(Context context, String channelId, String parentContent, String extraContent) {
		return loadDraft(context, draftKey(channelId, 2));
	}

	/**
	 * Returns null when nothing is stored under the key; the draft's title is its key.
	 */
	static DraftData loadDraft(Context context, String key) {
		String json = prefs(context).getString(key, null);
		// A missing or empty entry yields null rather than an empty draft.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(json);
			DraftData draft = new DraftData();
			draft.setDraftTitle(key);
			draft.setChannelId(object.optString("channelId"));
			draft.setTopicId(object.optString("topicId"));
			draft.setTitle(object.optString("title"));
			draft.setContent(object.optString("content"));
			draft.setImages(object.optString("images"));
			draft.setContextKey(object.optString("contextKey"));
			draft.setReplyKey(object.optString("replyKey"));
			// The opt getters give "" for a missing string and 0 for a missing time, so partial
			// JSON still loads.
			draft.setTime(object.optLong("time"));
			return draft;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A draft that came from loadDraft keeps its key; a new one is filed under its channel and
	 * input type.
	 */
	public static void saveDraft(Context context, DraftData draft, int inputType) {
		String key = draft.getDraftTitle();
		if (TextUtils.isEmpty(key)) {
			key = draftKey(draft.getChannelId(), inputType);
			draft.setDraftTitle(key);
		}
		try {
			JSONObject object = new JSONObject();
			object.put("channelId", draft.getChannelId());
			object.put("topicId", draft.getTopicId());
			object.put("title", draft.getTitle());
			object.put("content", draft.getContent());
			// Image paths are saved from the raw picture-path value and read back through
			// setImages.
			object.put("images", draft.getPicPathsRaw());
			object.put("contextKey", draft.getContextKey());
			object.put("replyKey", draft.getReplyKey());
			object.put("time", draft.getTime());
			// commit writes synchronously and blocks until the file is stored; a JSON error skips
			// the write entirely.
			prefs(context).edit().putString(key, object.toString()).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void deleteDraft(Context context, String draftKey) {
		// A null or empty key is ignored.
		if (!TextUtils.isEmpty(draftKey)) {
			prefs(context).edit().remove(draftKey).commit();
		}
	}
}
