/*
 * Runs on the shared executor for each page that GroupPageTask loads. It deletes the channel's
 * stored entries of type "11", then batch-saves the page's records along with the page number. The
 * delete runs for every page, not only the first.
 */
package com.oblalio.group.groupinfo;

import android.content.Context;

import com.oblalio.message.channeldb.ChannelMessageDao;

import java.util.List;

final class SaveMessagesRunnable implements Runnable {
    final GroupPageTask owner;

    private final Context context;
    private final String channelId;
    private final List list;
    private final int page;

    SaveMessagesRunnable(GroupPageTask owner, Context context, String channelId, List list, int page) {
        this.owner = owner;
        this.context = context;
        this.channelId = channelId;
        this.list = list;
        this.page = page;
    }

    @Override
    public final void run() {
        new ChannelMessageDao().deleteByChannelAndType(context, channelId, String.valueOf(11));
        ChannelMessageDao.saveBatch(context, this.list, 7, 0, page);
    }
}
