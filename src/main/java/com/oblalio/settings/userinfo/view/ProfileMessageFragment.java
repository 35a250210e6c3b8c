/*
 * Profile tab that lists messages tied to a user, using two parallel lists: channels holds the
 * channel for the message at the same index in messages. loadData(LoadCallback) binds the adapter,
 * starts ChannelLoadRunnable on a worker thread, and registers the removal receiver, the click
 * listener and the event bus. Page requests go through UserApi.getFollowing to
 * MessageLoadCallback, which merges results with addMessages. MessageRemovedReceiver and onEvent
 * keep rows current.
 */
package com.oblalio.settings.userinfo.view;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.oblalio.channel.db.ChannelInfoDao;
import com.oblalio.channel.model.Channel;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.model.ChatMessageItem;
import com.oblalio.settings.adapter.GroupTopicAdapter;
import com.oblalio.settings.event.SettingsEvent;
import com.oblalio.settings.floatdialog.FloatJsonParser;
import com.oblalio.settings.floatdialog.ReceiverRegistry;
import com.oblalio.settings.floatdialog.UserApi;
import com.oblalio.settings.userinfo.LoadCallback;
import com.oblalio.settings.userinfo.UserInfoListFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class ProfileMessageFragment extends UserInfoListFragment {
    GroupTopicAdapter adapter;
    /**
     * Channel for the entry of messages at the same index; entries may be null where the lookup
     * found nothing.
     */
    List channels;
    List messages;
    /**
     * Next page to request; it starts at 1, is reset to 1 on refresh and is advanced by
     * MessageLoadCallback after each successful page.
     */
    int page2;
    private final int pageSize;
    List cachedMessages;
    /**
     * Set false once a page returns fewer than 18 items; isPrivate returns it.
     */
    boolean hasMore;
    private BroadcastReceiver removeReceiver;

    static void showEmptyState(ProfileMessageFragment fragment) {
        fragment.setState(4);
    }

    public ProfileMessageFragment() {
        this.page2 = 1;
        this.pageSize = 18;
        this.hasMore = true;
        this.removeReceiver = new MessageRemovedReceiver(this);
    }

    @Override
    protected final boolean isSelf() {
        // True while there are no messages, including before loadData creates the list.
        return this.messages == null || this.messages.isEmpty();
    }

    @Override
    protected final boolean isPrivate() {
        return this.hasMore;
    }

    @Override
    protected final void loadData(LoadCallback callback) {
        // The adapter is built over this messages list, and the callbacks and receivers edit this
        // same list before calling notifyDataSetChanged.
        this.messages = new ArrayList();
        this.channels = new ArrayList();
        this.adapter = new GroupTopicAdapter(this.getActivity(), this.messages);
        this.listView.bindAdapter(this.adapter);
        // Channel lookup for cached messages runs on a worker thread; its result is applied on the
        // UI thread through postToUi.
        new Thread(new ChannelLoadRunnable(this, callback)).start();
        this.getActivity().registerReceiver(this.removeReceiver, new IntentFilter(ReceiverRegistry.ACTION_MESSAGE_REMOVED));
        this.listView.setOnItemClickListener(new MessageItemClickListener(this));
        EventBus.getDefault().register(this);
    }

    @Override
    protected final void loadData(boolean refresh, LoadCallback callback) {
        if(refresh) {
            this.page2 = 1;
        }

        UserApi.getInstance().getFollowing(this.getActivity(), this.userId, this.page2, new MessageLoadCallback(this, refresh, callback));
    }

    /**
     * Merges a parsed page. Into an empty list, all items go in together with their channels.
     * Otherwise an item whose uuid matches an existing row overwrites that row's message, and an
     * item with a new uuid is appended with its channel. For example, existing [a, b] and new [b',
     * c] give [a, b updated from b', c].
     */
    public final void addMessages(List newItems) {
        if(newItems != null && newItems.size() > 0) {
            if(this.messages != null && this.messages.size() == 0) {
                // On the first fill convertChannels adds null for a missing channel, as the append
                // path does, so channels stays parallel to messages.
                this.channels.addAll(this.convertChannels(newItems));
                this.messages.addAll(newItems);
            }
            else {
                // Only rows present before the merge are scanned, so two items with the same new
                // uuid in one page are both appended.
                int count = this.messages.size();
                int index = 0;
                for(; index < newItems.size(); ++index) {
                    int scan;
                    // scan doubles as a found flag after the loop: 1 on a uuid match, 0 when the
                    // end is reached.
                    for(scan = 0; true; ++scan) {
                        if(scan >= count) {
                            scan = 0;
                            break;
                        }

                        if(((ChatMessageItem) newItems.get(index)).getMessage().getUuid().equals(((ChatMessageItem) this.messages.get(scan)).getMessage().getUuid())) {
                            ((ChatMessageItem) this.messages.get(scan)).setMessage(((ChatMessageItem) newItems.get(index)).getMessage());
                            scan = 1;
                            break;
                        }
                    }

                    if(scan == 0) {
                        this.messages.add(newItems.get(index));
                        this.channels.add(ChannelInfoDao.getChannelById(this.getActivity(), ((ChatMessageItem) newItems.get(index)).getMessage().getChannelId()));
                    }
                }
            }
        }
    }

    /**
     * Looks up each item's channel; items whose channel is missing, or any item while the fragment
     * is detached, get null, so the result has the same length as the input.
     */
    List convertChannels(List items) {
        ArrayList result = new ArrayList();
        Iterator iterator = items.iterator();
        while(iterator.hasNext()) {
            Object item = iterator.next();
            Channel channel = null;
            if(this.isAdded()) {
                channel = ChannelInfoDao.getChannelById(this.getActivity(), ((ChatMessageItem)item).getMessage().getChannelId());
            }
            result.add(channel);
        }

        return result;
    }

    /**
     * When the JSON is empty or its status is not 1, it shows error 203 and returns an empty list.
     * Otherwise it parses messages for the current user and converts them to list items. User data
     * in a content object is saved as a side effect, and a failure there is only logged.
     */
    List parseMessages(String json) {
        List result = new ArrayList();
        if(!TextUtils.isEmpty(json) && FloatJsonParser.parseStatus(json) == 1) {
            List parsed = MessageParser.parseMessageListJson(json, UserInfo.getUserId(this.getActivity()));
            result = FloatJsonParser.toMessageList(this.getActivity(), parsed);
            try {
                if(new JSONObject(json).optJSONObject("content") != null) {
                    MessageParser.saveUsers(this.getActivity(), json);
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        else {
            this.showErrorMessage(203);
        }

        return result;
    }

    public final void onEvent(SettingsEvent event) {
        // Only type 3 events about this profile's user are handled. The first row whose uuid
        // matches takes the event's message, and the adapter is refreshed; any other event changes
        // nothing.
        if(event != null && event.getType() == 3 && event.getMessage().getUserId().equals(this.userId)) {
            int index;
            for(index = 0; index < this.messages.size(); ++index) {
                if(event.getMessage().getUuid().equals(((ChatMessageItem) this.messages.get(index)).getMessage().getUuid())) {
                    ((ChatMessageItem) this.messages.get(index)).setMessage(event.getMessage());
                    this.adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Both unregister calls are skipped unless initialized is set; registration itself happens
        // in loadData.
        if(this.initialized) {
            EventBus.getDefault().unregister(this);
            this.getActivity().unregisterReceiver(this.removeReceiver);
        }

        super.onDestroy();
    }

    @Override
    public final int getItemCount() {
        return 0;
    }
}
