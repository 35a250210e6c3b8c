/*
 * Handles the server reply to a page request from ProfileMessageFragment.loadData. It parses the
 * JSON and clears both lists when page 1 arrives. It then merges the items through addMessages,
 * advances page2, sets hasMore and reports to the load callback. Any exception along the way is
 * logged and reported as a failure.
 */
package com.oblalio.settings.userinfo.view;

import java.util.List;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.settings.userinfo.LoadCallback;

final class MessageLoadCallback implements ResultCallback {
    final ProfileMessageFragment fragment;
    private final LoadCallback callback;
    private final boolean refresh;

    MessageLoadCallback(ProfileMessageFragment fragment, boolean refresh, LoadCallback callback) {
        super();
        this.fragment = fragment;
        this.refresh = refresh;
        this.callback = callback;
    }

    @Override
    public void onFailure(Object result) {
        this.callback.onLoaded(false);
    }

    @Override
    public void onSuccess(Object result) {
        // Once the fragment is detached it has no activity; the reply is then dropped and the
        // callback is never called.
        if (this.fragment.getActivity() != null) {
            try {
                ProfileMessageFragment owner = this.fragment;
                List parsed = owner.parseMessages((String) result);
                if (this.fragment.page2 == 1) {
                    this.fragment.messages.clear();
                    this.fragment.channels.clear();
                }
                this.fragment.addMessages(parsed);
                this.fragment.adapter.notifyDataSetChanged();
                ProfileMessageFragment target = this.fragment;
                target.page2 = target.page2 + 1;
                int size = parsed == null ? 0 : parsed.size();
                // A page shorter than 18 items, the fragment's page size, is treated as the last
                // one; 18 parsed items leave hasMore true, and 17 set it false.
                if (size < 18) {
                    this.fragment.hasMore = false;
                }
                else {
                    this.fragment.hasMore = true;
                }
                this.callback.onLoaded(true);
            }
            catch (Exception e) {
                e.printStackTrace();
                this.onFailure(result);
            }
        }
    }
}
