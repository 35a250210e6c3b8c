/*
 * Handles the server reply to a page request from ProfileNoticeFragment.loadData. It parses the
 * JSON for the current page and clears the list on page 1. It then merges the items through
 * addMessages, advances page3, sets hasMore and reports to the load callback. Any exception is
 * logged and reported as a failure.
 */
package com.oblalio.settings.userinfo.view;

import java.util.List;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.settings.userinfo.LoadCallback;

final class NoticeLoadCallback implements ResultCallback {
    final ProfileNoticeFragment fragment;
    private final LoadCallback callback;
    private final boolean refresh;

    NoticeLoadCallback(ProfileNoticeFragment fragment, boolean refresh, LoadCallback callback) {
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
        // Replies that arrive after the fragment is detached are ignored, and the callback is not
        // called.
        if (this.fragment.getActivity() != null) {
            try {
                ProfileNoticeFragment owner = this.fragment;
                // The page number is passed so that parsing page 1 also replaces the stored
                // notices.
                List parsed = owner.parseMessages(this.fragment.page3, (String) result);
                if (this.fragment.page3 == 1) {
                    this.fragment.messages.clear();
                }

                this.fragment.addMessages(parsed);
                this.fragment.adapter.notifyDataSetChanged();
                ProfileNoticeFragment target = this.fragment;
                target.page3 = target.page3 + 1;
                int size = parsed == null ? 0 : parsed.size();
                // A page of fewer than 18 items, the fragment's page size, is treated as the last
                // one.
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
