package com.oblalio.message;

import android.content.Context;

import com.oblalio.message.model.ReplyMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In-memory cache of the channel messages the lists have shown, by uuid, with the topics not yet
 * opened and the notices of the channel last shown.
 */
public final class MessageManager {
    private static final int MAX_MESSAGES = 500;
    private static final MessageManager INSTANCE = new MessageManager();

    /**
     * Access order is on, so both get and put move an entry to the end. Past 500 entries the least
     * recently used one is dropped.
     */
    private final Map<String, ReplyMessage> messages = new LinkedHashMap<String, ReplyMessage>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, ReplyMessage> eldest) {
            return size() > MAX_MESSAGES;
        }
    };
    /**
     * A uuid evicted from messages counts as new when it is saved again, and is marked unread
     * again.
     */
    private final Set<String> unread = new HashSet<String>();
    private List notices = new ArrayList();

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    /** Remembers a message shown in a list; a topic not opened yet counts as unread. */
    public synchronized void saveMessage(Context context, ReplyMessage message) {
        // A message with no uuid cannot be keyed, so it is ignored.
        if (message == null || message.getUuid() == null) {
            return;
        }
        // Only the first sighting marks a message unread; saving it again does not undo markRead.
        if (!messages.containsKey(message.getUuid())) {
            unread.add(message.getUuid());
        }
        messages.put(message.getUuid(), message);
    }

    public void cacheMessage(Context context, ReplyMessage message) {
        saveMessage(context, message);
    }

    public void addMessage(Context context, ReplyMessage message) {
        saveMessage(context, message);
    }

    public void process(Context context, ReplyMessage message) {
        saveMessage(context, message);
    }

    public void saveMessages(Context context, List<ReplyMessage> list) {
        if (list != null) {
            for (ReplyMessage message : list) {
                saveMessage(context, message);
            }
        }
    }

    public synchronized ReplyMessage findByUuid(Context context, String uuid) {
        // A lookup counts as an access and moves the entry, which is why this is synchronized.
        return uuid == null ? null : messages.get(uuid);
    }

    public synchronized void markRead(Context context, String uuid) {
        unread.remove(uuid);
    }

    public void removeUnread(Context context, String uuid) {
        markRead(context, uuid);
    }

    public synchronized boolean isUnread(String uuid) {
        return unread.contains(uuid);
    }

    /** The notices of the channel on screen; each is remembered like a listed message. */
    public synchronized void setNotices(Context context, List list) {
        // The list is kept as given, so later changes by the caller show through getNotices.
        notices = list == null ? new ArrayList() : list;
        for (Object item : notices) {
            if (item instanceof ReplyMessage) {
                saveMessage(context, (ReplyMessage) item);
            }
        }
    }

    public synchronized List getNotices() {
        // Returns the live list, not a copy.
        return notices;
    }
}
