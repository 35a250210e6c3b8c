/*
 * Handles taps on the profile message list. It maps the tapped row to its message and looks up
 * that message's channel for the current user. It then opens either a game page titled after the
 * channel or the chat for that message. Nothing happens until the fragment has an adapter, and
 * only messages with status 0 whose type MessageTextUtils does not mark hidden respond.
 */
package com.oblalio.settings.userinfo.view;

import android.view.View;
import android.widget.AdapterView;

import com.oblalio.channel.db.ChannelInfoDao;
import com.oblalio.channel.model.Channel;
import com.oblalio.channel.game.model.GameBannerInfo;
import com.oblalio.channel.game.launcher.GameActivityStarter;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.group.dd.R;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.message.model.MessageTopicArgs;
import com.oblalio.message.model.ReplyMessage;

final class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final ProfileMessageFragment fragment;

    MessageItemClickListener(ProfileMessageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (this.fragment.adapter != null) {
            // List positions include header views, so they are subtracted to get the adapter
            // index; position 3 with one header maps to item 2.
            int itemIndex = position - this.fragment.listView.getHeaderViewsCount();
            ReplyMessage message = this.fragment.adapter.getItemAt(itemIndex).getMessage();
            if (message.getStatus() == 0) {
                Channel channel = ChannelInfoDao.getChannelWithRelation(this.fragment.getActivity(), message.getChannelId(), UserInfo.getUserId(this.fragment.getActivity()));
                if (!MessageTextUtils.isHiddenType(message.getMessageType())) {
                    if (message.getMessageType() == 6) {
                        GameBannerInfo banner = new GameBannerInfo();
                        banner.setTargetId(message.getTargetId());
                        // The title is the channel name followed by the strategy string resource.
                        banner.setTitle(new StringBuilder(String.valueOf(channel.getName())).append(this.fragment.getResources().getString(R.string.strategy)).toString());
                        GameActivityStarter.start(this.fragment.getActivity(), banner, 3, false);
                    }
                    else {
                        // Every other visible type opens the chat with the message uuid and the
                        // source tag ProfileMsgList.
                        ChatLauncher.openChat(this.fragment.getActivity(), new MessageTopicArgs(channel, message.getUuid(), "ProfileMsgList", false), message);
                    }
                }
            }
        }
    }
}
