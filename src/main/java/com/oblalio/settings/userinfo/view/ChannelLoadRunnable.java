/*
 * Background half of the channel load: it maps the fragment's cached messages to channels off the
 * UI thread, then posts ChannelLoadFinishRunnable to apply the result.
 */
package com.oblalio.settings.userinfo.view;

import com.oblalio.settings.userinfo.LoadCallback;

import java.util.ArrayList;
import java.util.List;

final class ChannelLoadRunnable implements Runnable {
    final ProfileMessageFragment fragment;
    private final LoadCallback callback;

    ChannelLoadRunnable(ProfileMessageFragment fragment, LoadCallback callback) {
        super();
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void run() {
        // With no cache an empty list is passed on; the finish step still runs and reports to the
        // callback.
        List channels = this.fragment.cachedMessages == null ? new ArrayList() : this.fragment.convertChannels(this.fragment.cachedMessages);
        this.fragment.postToUi(new ChannelLoadFinishRunnable(this, channels, this.callback));
    }
}
