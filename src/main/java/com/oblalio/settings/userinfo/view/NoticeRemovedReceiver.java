/*
 * Removes an item from ProfileNoticeFragment when a broadcast carries a uuid that matches either a
 * row's message uuid or its reply id. It then deletes the matching stored notice and shows the
 * empty state once the list is empty.
 */
package com.oblalio.settings.userinfo.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalio.message.model.ChatMessageItem;
import com.oblalio.settings.store.SettingsStore;

final class NoticeRemovedReceiver extends BroadcastReceiver {
    final ProfileNoticeFragment owner;

    NoticeRemovedReceiver(ProfileNoticeFragment fragment) {
        super();
        this.owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null) {
            String uuid = intent.getStringExtra("uuid");
            if(!TextUtils.isEmpty(uuid)) {
                int removed = 0;
                int index;
                for(index = 0; index < this.owner.messages.size(); ++index) {
                    // A row's message uuid is checked before its reply id; the first row matching
                    // either way is removed and the scan stops.
                    if(((ChatMessageItem) this.owner.messages.get(index)).getMessage().getUuid().equals(uuid)) {
                        this.owner.messages.remove(index);
                        removed = 1;
                        break;
                    }

                    if(((ChatMessageItem) this.owner.messages.get(index)).getReply() != null && ((ChatMessageItem) this.owner.messages.get(index)).getReply().getReplyId().equals(uuid)) {
                        this.owner.messages.remove(index);
                        removed = 1;
                        break;
                    }
                }

                // This runs whether or not anything was removed.
                if(this.owner.messages != null && this.owner.messages.size() <= 0) {
                    ProfileNoticeFragment.showEmptyState(this.owner);
                }

                if(removed != 0) {
                    // Stored notices change only when a visible row matched, so the stored list
                    // follows the shown one.
                    SettingsStore.removeNotice(context, this.owner.userId, uuid);
                    this.owner.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
