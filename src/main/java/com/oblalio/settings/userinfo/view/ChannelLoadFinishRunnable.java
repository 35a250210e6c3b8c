/*
 * Runs on the UI thread after ChannelLoadRunnable: when cachedMessages exists, it appends those
 * messages and the channel list built for them to the fragment's lists and refreshes the adapter,
 * then reports success.
 */
package com.oblalio.settings.userinfo.view;

import com.oblalio.settings.userinfo.LoadCallback;

import java.util.List;

final class ChannelLoadFinishRunnable implements Runnable {
    private final List list;
    final ChannelLoadRunnable loader;
    private final LoadCallback callback;

    ChannelLoadFinishRunnable(ChannelLoadRunnable loader, List list, LoadCallback callback) {
        super();
        this.loader = loader;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Messages and channels are appended together so the two lists stay index-aligned.
        if(this.loader.fragment.cachedMessages != null) {
            this.loader.fragment.messages.addAll(this.loader.fragment.cachedMessages);
            this.loader.fragment.channels.addAll(this.list);
            this.loader.fragment.adapter.notifyDataSetChanged();
        }

        this.callback.onLoaded(true);
    }
}
