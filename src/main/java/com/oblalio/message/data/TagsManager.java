/*
 * A lazily created singleton holds status lists in memory per key, with all access synchronized on
 * the instance. saveStatusList appends each status to the list under its channelId after dropping
 * matches, and getTags and getTopicTags read by that same key.
 */
package com.oblalio.message.data;

import android.content.Context;

import com.oblalio.message.model.MessageStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话题的标签/打赏状态 (main_message_status), 按话题保存在内存里.
 * The parser files each status under the topic key it was loaded for (its channelId).
 */
public final class TagsManager {

	private static TagsManager instance;

	private final Map<String, List<MessageStatus>> statusMap = new HashMap<String, List<MessageStatus>>();

	private TagsManager() {
	}

	public static synchronized TagsManager getInstance() {
		if (instance == null) {
			instance = new TagsManager();
		}
		return instance;
	}

	public synchronized void clearChannel(Context context, String channelId) {
		statusMap.remove(channelId);
	}

	/**
	 * A later status of the same user and tag replaces the earlier one.
	 */
	public synchronized void saveStatusList(Context context, List statusList) {
		for (Object item : statusList) {
			// Every element must be a MessageStatus; anything else throws ClassCastException.
			MessageStatus status = (MessageStatus) item;
			List<MessageStatus> list = statusMap.get(status.getChannelId());
			if (list == null) {
				list = new ArrayList<MessageStatus>();
				statusMap.put(status.getChannelId(), list);
			}
			// Walking backwards lets remove(i) drop several matches without skipping the element
			// that shifts into the freed slot.
			for (int i = list.size() - 1; i >= 0; i--) {
				MessageStatus old = list.get(i);
				if (old.getUserId() == status.getUserId() && old.getTagId() == status.getTagId()) {
					list.remove(i);
				}
			}
			list.add(status);
		}
	}

	public synchronized List getTags(Context context, String uuid) {
		List<MessageStatus> list = statusMap.get(uuid);
		// Callers get a copy, or a new empty list for an unknown key, so they cannot change the
		// stored list.
		return list == null ? new ArrayList<MessageStatus>() : new ArrayList<MessageStatus>(list);
	}

	public List getTopicTags(Context context, String topicId) {
		return getTags(context, topicId);
	}
}
