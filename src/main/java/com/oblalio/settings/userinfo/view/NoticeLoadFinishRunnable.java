/*
 * Runs on the UI thread after NoticeLoadRunnable: it copies the notice items left in the
 * fragment's channels field into the displayed messages, refreshes the adapter and reports
 * success.
 */
package com.oblalio.settings.userinfo.view;

import com.oblalio.settings.userinfo.LoadCallback;

final class NoticeLoadFinishRunnable implements Runnable {
    final NoticeLoadRunnable loader;
    private final LoadCallback callback;

    NoticeLoadFinishRunnable(NoticeLoadRunnable loader, LoadCallback callback) {
        super();
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void run() {
        if(this.loader.fragment.channels != null) {
            this.loader.fragment.messages.addAll(this.loader.fragment.channels);
            this.loader.fragment.adapter.notifyDataSetChanged();
        }

        // This call is made whether or not any notices were found.
        this.callback.onLoaded(true);
    }
}
