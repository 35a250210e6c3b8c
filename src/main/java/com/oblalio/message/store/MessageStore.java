/*
 * Declares the lookups, saves and deletes on stored channel messages, keyed by uuid, by the
 * topic's main uuid and by channel. Default methods forward to these under other names: save,
 * saveRecord, update and updateMessage all end in saveMessage. query and both getMessage forms end
 * in findByUuid or findByUuidAndOverdue, so an implementer supplies only the abstract methods.
 * Methods taking an Object id turn it into text with String.valueOf before forwarding.
 */
package com.oblalio.message.store;

import android.content.Context;

import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.model.MessageRecord;
import com.oblalio.message.model.ReplyMessage;

import java.util.List;

/**
 * The local store of channel messages (table ChannelMessage), kept by ChannelMessageDao. The
 * topic screen's names for its calls are given here over the store's own.
 */
public interface MessageStore {

	void deleteByUuid(Context context, String uuid);

	void deleteByMainUuid(Context context, String mainUuid);

	void updateContentAndTime(Context context, String uuid, String jsonContent, long time);

	MessageRecord findByChannelAndUuid(Context context, String channelId, String uuid);

	MessageRecord findByUuid(Context context, String uuid);

	MessageRecord findByUuidAndOverdue(Context context, String uuid, int overdue);

	List queryByMainUuidSorted(Context context, String channelId, String mainUuid, String queryTypes, String sortOrder);

	List queryByMainUuidLimited(Context context, String channelId, String mainUuid, String queryTypes);

	void saveMessage(Context context, MessageRecord message, int page);

	void incrementCounter(Context context, ReplyMessage message);

	boolean existsByUuid(Context context, String uuid);

	List queryByMainUuidForUser(Context context, String mainUuid);

	default void save(Context context, MessageRecord message, int page) {
		saveMessage(context, message, page);
	}

	default void saveRecord(Context context, MessageRecord message, int page) {
		saveMessage(context, message, page);
	}

	default void update(Context context, MessageRecord message, int page) {
		saveMessage(context, message, page);
	}

	default void updateMessage(Context context, ReplyMessage message) {
		// Converts the reply with MessageParser, using the same false flag as the resend path, and
		// saves it with page 1 whichever screen calls it.
		saveMessage(context, MessageParser.toMessageInfo(context, message, false), 1);
	}

	default MessageRecord query(Context context, String uuid) {
		return findByUuid(context, uuid);
	}

	default MessageRecord getMessage(Context context, String uuid) {
		return findByUuid(context, uuid);
	}

	default MessageRecord getMessage(Context context, Object uuid, int overdue) {
		// String.valueOf turns a null id into the text "null", so a null id is looked up as that
		// string.
		return findByUuidAndOverdue(context, String.valueOf(uuid), overdue);
	}

	default boolean exists(Context context, String uuid) {
		return existsByUuid(context, uuid);
	}

	default boolean hasMessage(Context context, Object uuid) {
		// A null id returns false here without touching the store, unlike the other Object-id
		// methods.
		return uuid != null && existsByUuid(context, String.valueOf(uuid));
	}

	default void deleteMessage(Context context, Object uuid) {
		// The id is not checked for null and is passed on as the text String.valueOf gives.
		deleteByUuid(context, String.valueOf(uuid));
	}

	/** Drops the stored (sent) replies of a topic. */
	default void clearCache(Context context, Object topicId) {
		deleteByMainUuid(context, String.valueOf(topicId));
	}

	/** The user's replies to the topic that are not sent yet (sending or failed). */
	default List queryFailed(Context context, Object topicId) {
		return queryByMainUuidForUser(context, String.valueOf(topicId));
	}

	/** The featured replies kept with the topic's first page. */
	default List queryWonderful(Context context, String channelId, String topicId, String types) {
		return queryByMainUuidLimited(context, channelId, topicId, types);
	}

	default List queryReplies(Context context, String channelId, String topicId, String types, String sortOrder) {
		return queryByMainUuidSorted(context, channelId, topicId, types, sortOrder);
	}
}
