/*
 * Profile tab that lists notices for a user. loadData(LoadCallback) binds GroupTopicAdapter2 to
 * messages, starts NoticeLoadRunnable to show stored notices, and registers the removal receiver
 * and the event bus. Later pages come from UserApi.getFans through NoticeLoadCallback, which
 * parses them with parseMessages and merges them with addMessages. Here channels holds no
 * channels; it carries the stored notices built by NoticeLoadRunnable until
 * NoticeLoadFinishRunnable copies them into messages.
 */
package com.oblalio.settings.userinfo.view;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.model.ChatMessageItem;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.settings.adapter.GroupTopicAdapter2;
import com.oblalio.settings.event.SettingsEvent;
import com.oblalio.settings.floatdialog.FloatJsonParser;
import com.oblalio.settings.floatdialog.KeywordFilter;
import com.oblalio.settings.floatdialog.ReceiverRegistry;
import com.oblalio.settings.floatdialog.UserApi;
import com.oblalio.settings.store.SettingsStore;
import com.oblalio.settings.userinfo.LoadCallback;
import com.oblalio.settings.userinfo.UserInfoListFragment;
import com.oblalio.comm.model.UserInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class ProfileNoticeFragment extends UserInfoListFragment {
    GroupTopicAdapter2 adapter;
    private final int pageSize;
    /**
     * Notice items built by NoticeLoadRunnable; the constructor's empty list remains if nothing is
     * stored.
     */
    List channels;
    boolean hasMore;
    /**
     * Next page to request; it starts at 1, is reset by a refresh and is advanced after each
     * successful page.
     */
    int page3;
    BroadcastReceiver removeReceiver;
    List messages;

    static void showEmptyState(ProfileNoticeFragment fragment) {
        fragment.setState(4);
    }

    public ProfileNoticeFragment() {
        this.page3 = 1;
        this.pageSize = 18;
        // loadData replaces this list with a new one, and the adapter and later merges use that
        // replacement.
        this.messages = new ArrayList();
        this.channels = new ArrayList();
        this.removeReceiver = new NoticeRemovedReceiver(this);
        this.hasMore = true;
    }

    /**
     * For type 3 events, each reply in the event that belongs to this profile's user replaces the
     * reply on every row with the same reply id. Unlike the message tab, all matching rows are
     * updated, and the adapter is refreshed even when nothing matched.
     */
    public final void onEvent(SettingsEvent event) {
        if(event != null) {
            // A null reply list in the event counts as zero replies.
            int count = event.getMessages() == null ? 0 : event.getMessages().size();
            if(event.getType() == 3) {
                if(count > 0) {
                    for(int index = 0; index < count; ++index) {
                        if(((ReplyMessage) event.getMessages().get(index)).getUserId().equals(this.userId)) {
                            int position;
                            for(position = 0; position < this.messages.size(); ++position) {
                                if(((ChatMessageItem) this.messages.get(position)).getReply() != null && ((ReplyMessage) event.getMessages().get(index)).getReplyId().equals(((ChatMessageItem) this.messages.get(position)).getReply().getReplyId())) {
                                    ((ChatMessageItem) this.messages.get(position)).setReply((ReplyMessage) event.getMessages().get(index));
                                }
                            }
                        }
                    }
                }

                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected final boolean isSelf() {
        return this.messages == null || this.messages.isEmpty();
    }

    @Override
    protected final boolean isPrivate() {
        return this.hasMore;
    }

    @Override
    protected final void loadData(LoadCallback callback) {
        this.messages = new ArrayList();
        // The adapter receives the source tag ProfileMsgList and the profile user id.
        this.adapter = new GroupTopicAdapter2(this.getActivity(), this.messages, "ProfileMsgList", "", this.userId);
        this.listView.bindAdapter(this.adapter);
        new Thread(new NoticeLoadRunnable(this, callback)).start();
        this.getActivity().registerReceiver(this.removeReceiver, new IntentFilter(ReceiverRegistry.ACTION_MESSAGE_REMOVED));
        EventBus.getDefault().register(this);
    }

    @Override
    protected final void loadData(boolean refresh, LoadCallback callback) {
        if(refresh) {
            // Going back to page 1 also makes parseMessages replace the stored notices and makes
            // NoticeLoadCallback clear the list.
            this.page3 = 1;
        }

        UserApi.getInstance().getFans(this.getActivity(), this.userId, this.page3, new NoticeLoadCallback(this, refresh, callback));
    }

    /**
     * On status 1, it parses notices, saves any user data in the content object and converts the
     * notices for the current user into message chains. For page 1 the raw notices replace the
     * ones stored for this profile, so the next start shows them through NoticeLoadRunnable.
     * Otherwise it shows error 203 and returns an empty list.
     */
    public final List parseMessages(int page, String json) {
        List result = new ArrayList();
        if(!TextUtils.isEmpty(json) && FloatJsonParser.parseStatus(json) == 1) {
            List notices = FloatJsonParser.parseNotices(json);
            try {
                if(new JSONObject(json).optJSONObject("content") != null) {
                    MessageParser.saveUsers(this.getActivity(), json);
                }
            }
            catch(Exception e) {
                // A failure while saving users is only logged, and parsing continues.
                e.printStackTrace();
            }

            result = KeywordFilter.toCollectionEntries(notices, UserInfo.getUserId(this.getActivity()));
            this.getActivity();
            result = KeywordFilter.toMessageChains(result);
            if(page == 1) {
                SettingsStore.clearNotices(this.getActivity(), this.userId);
                SettingsStore.saveNotices(this.getActivity(), notices, this.userId);
            }
        }
        else {
            this.showErrorMessage(203);
        }

        return result;
    }

    @Override
    public final void onDestroy() {
        if(this.initialized) {
            EventBus.getDefault().unregister(this);
            this.getActivity().unregisterReceiver(this.removeReceiver);
        }

        super.onDestroy();
    }

    /**
     * Merges a parsed page. Each item that has a message is compared with the rows present before
     * the merge. The first row with the same message uuid is updated in place only when both reply
     * ids and both latest-reply ids match. If that row has other replies, or no uuid matches, the
     * item is appended. On this path, items without a message are dropped.
     */
    public final void addMessages(List newItems) {
        if(newItems != null && newItems.size() > 0) {
            // Into an empty list, items are added as they are, including any without a message.
            if(this.messages != null && this.messages.size() == 0) {
                this.messages.addAll(newItems);
            }
            else {
                int count = this.messages.size();
                int index = 0;
                for(; index < newItems.size(); ++index) {
                    if(((ChatMessageItem) newItems.get(index)).getMessage() != null) {
                        int scan;
                        for(scan = 0; true; ++scan) {
                            if(scan >= count) {
                                scan = 0;
                                break;
                            }

                            if(((ChatMessageItem) this.messages.get(scan)).getMessage() != null && ((ChatMessageItem) newItems.get(index)).getMessage().getUuid().equals(((ChatMessageItem) this.messages.get(scan)).getMessage().getUuid())) {
                                // Example: a row with uuid u, reply r1 and latest reply r2 is
                                // updated by a new item u/r1/r2, while a new item u/r1/r3 is
                                // appended as another row.
                                if(((ChatMessageItem) newItems.get(index)).getReply() != null && ((ChatMessageItem) this.messages.get(scan)).getReply() != null && ((ChatMessageItem) newItems.get(index)).getReply().getReplyId().equals(((ChatMessageItem) this.messages.get(scan)).getReply().getReplyId()) && ((ChatMessageItem) newItems.get(index)).getLatestReply() != null && ((ChatMessageItem) this.messages.get(scan)).getLatestReply() != null && ((ChatMessageItem) newItems.get(index)).getLatestReply().getReplyId().equals(((ChatMessageItem) this.messages.get(scan)).getLatestReply().getReplyId())) {
                                    ((ChatMessageItem) this.messages.get(scan)).setMessage(((ChatMessageItem) newItems.get(index)).getMessage());
                                    ((ChatMessageItem) this.messages.get(scan)).setReply(((ChatMessageItem) newItems.get(index)).getReply());
                                    ((ChatMessageItem) this.messages.get(scan)).setLatestReply(((ChatMessageItem) newItems.get(index)).getLatestReply());
                                    scan = 1;
                                    break;
                                }

                                // same message with different replies is kept as a separate entry
                                scan = 0;
                                break;
                            }
                        }

                        if(scan == 0) {
                            this.messages.add(newItems.get(index));
                        }
                    }
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        return 0;
    }
}
