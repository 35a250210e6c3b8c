/*
 * Background half of the notice load. It reads the notices stored for the profile user and
 * converts them for the current user into message chains. It stores the result in the fragment's
 * channels field, where NoticeLoadFinishRunnable picks it up on the UI thread.
 */
package com.oblalio.settings.userinfo.view;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.settings.floatdialog.KeywordFilter;
import com.oblalio.settings.store.SettingsStore;
import com.oblalio.settings.userinfo.LoadCallback;

import java.util.List;

final class NoticeLoadRunnable implements Runnable {
    final ProfileNoticeFragment fragment;
    private final LoadCallback callback;

    NoticeLoadRunnable(ProfileNoticeFragment fragment, LoadCallback callback) {
        super();
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void run() {
        List notices = SettingsStore.loadNotices(this.fragment.getActivity(), this.fragment.userId);
        // When nothing is stored, channels keeps its earlier value and the finish step still runs.
        if(notices != null && notices.size() > 0) {
            notices = KeywordFilter.toCollectionEntries(notices, UserInfo.getUserId(this.fragment.getActivity()));
            this.fragment.getActivity();
            notices = KeywordFilter.toMessageChains(notices);
            this.fragment.channels = notices;
        }

        this.fragment.postToUi(new NoticeLoadFinishRunnable(this, this.callback));
    }
}
