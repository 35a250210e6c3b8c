/*
 * Removes a message from ProfileMessageFragment when a broadcast carries its uuid. The same index
 * is removed from messages and channels so the parallel lists stay aligned. The empty state is
 * shown once no messages remain.
 */
package com.oblalio.settings.userinfo.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalio.message.model.ChatMessageItem;

final class MessageRemovedReceiver extends BroadcastReceiver {
    final ProfileMessageFragment owner;

    MessageRemovedReceiver(ProfileMessageFragment fragment) {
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
                // Only the first matching row is removed; the loop stops right after it.
                for(index = 0; index < this.owner.messages.size(); ++index) {
                    if(((ChatMessageItem) this.owner.messages.get(index)).getMessage().getUuid().equals(uuid)) {
                        removed = 1;
                        this.owner.messages.remove(index);
                        this.owner.channels.remove(index);
                        break;
                    }
                }

                // This check runs even when nothing matched, so an already-empty list also shows
                // the empty state.
                if(this.owner.messages != null && this.owner.messages.size() <= 0) {
                    ProfileMessageFragment.showEmptyState(this.owner);
                }

                // The adapter is refreshed only if a row was removed.
                if(removed != 0) {
                    this.owner.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
