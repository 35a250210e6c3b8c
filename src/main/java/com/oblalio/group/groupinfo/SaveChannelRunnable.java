/*
 * Runs on the shared executor after GroupInfoTask parses a channel with status 0. It saves the
 * channel through ChannelInfoDao and, for channel type 1, also saves the current user's relation
 * to it through ChannelRelationDao.
 */
package com.oblalio.group.groupinfo;

import android.content.Context;

import com.oblalio.channel.db.ChannelInfoDao;
import com.oblalio.channel.db.ChannelRelationDao;
import com.oblalio.channel.model.Channel;
import com.oblalio.comm.model.UserInfo;

final class SaveChannelRunnable implements Runnable {
    final GroupInfoTask owner;

    private final Context context;
    private final Channel channelInfo;

    SaveChannelRunnable(GroupInfoTask owner, Context context, Channel channelInfo) {
        this.owner = owner;
        this.context = context;
        this.channelInfo = channelInfo;
    }

    @Override
    public final void run() {
        ChannelInfoDao.save(context, channelInfo);
        // Other channel types get only the channel record.
        if (channelInfo.getChannelType() == 1) {
            ChannelRelationDao.saveRelation(context, UserInfo.getUserId(context), channelInfo.getChannelType(), channelInfo.getChannelId(), channelInfo.getMemberStatus());
        }
    }
}
