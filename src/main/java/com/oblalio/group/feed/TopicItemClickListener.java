/*
 * Handles taps on the topic list by mapping the tapped row to an adapter item and acting on its
 * send status. Header taps, out-of-range positions and rows whose view type is not 0 are ignored.
 * Status 0 opens a screen chosen by message type. Status -1 resends the message, but only after a
 * network check and only if the user is neither muted nor banned in this channel. A resend stamps
 * a new server time, writes an encoded copy to the database, posts a type 8 MessageEvent and calls
 * MessageNotifier.
 */
package com.oblalio.group.feed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.oblalio.channel.game.launcher.GameActivityStarter;
import com.oblalio.channel.game.model.GameBannerInfo;
import com.oblalio.comm.util.ClockUtils;
import com.oblalio.comm.util.HtmlUtils;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.callback.MessageNotifier;
import com.oblalio.message.channeldb.ChannelMessageDao;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.message.model.ChatMessageItem;
import com.oblalio.message.model.MessageEvent;
import com.oblalio.message.model.MessageTopicArgs;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.settings.floatdialog.SettingsNavigator;
import com.oblalio.view.ToastDialogs;

import de.greenrobot.event.EventBus;

final class TopicItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * The adapter, listView3 and channel are read from the fragment at click time, so a click
	 * always sees the current list.
	 */
	final TopicListFragment fragment;

	TopicItemClickListener(TopicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (fragment.adapter != null) {
			// 减去HeaderView个数
			position = position - fragment.listView3.getHeaderViewsCount();

			// With the single blank header from onDataLoaded, a tap at list position 0 becomes -1
			// and returns, while position 1 maps to adapter item 0.
			if (position < 0 || position >= fragment.adapter.getCount()) {
				return;
			}

			ChatMessageItem entity = fragment.adapter.getMessage(position);
			// Only view type 0 rows react to a tap; other row types fall through with no action.
			if (fragment.adapter.getItemViewType(position) == 0) {

				if (fragment.adapter.getMessage(position).getMessage().getSendStatus() == 0) {

					ReplyMessage message = entity.getMessage();

					// Type 6 opens a game screen titled with the channel name plus the strategy
					// string, type 10 opens the channel settings for this uuid, other non-reward
					// types open the topic detail, and reward types do nothing.
					if (message.getMessageType() == 6) {
						// 攻略
						GameBannerInfo info = new GameBannerInfo();
						info.setGameId(message.getGameId());
						info.setTitle(String.valueOf(fragment.channel.getChannelName()) + fragment.getResources().getString(R.string.strategy));
						GameActivityStarter.start(fragment.getActivity(), info, 3, false);
					} else if (message.getMessageType() == 10) {
						SettingsNavigator.openChannel(fragment.getActivity(), message.getUuid(), fragment.channel.getChannelId(), fragment.channel.getGameId(), true);
					} else if (!MessageTextUtils.isRewardType(message.getMessageType())) {
						// 跳转到话题详情
						MessageTopicArgs args = new MessageTopicArgs(fragment.channel, message.getUuid(), "ChannelMainList", false);
						ChatLauncher.launchTopic(fragment.getActivity(), args);
					}

				} else if (fragment.adapter.getMessage(position).getMessage().getSendStatus() == -1) {

					// When the network check fails nothing happens here.
					if (RequestUtils.checkNetwork(fragment.getActivity())) {

						if ("1".equals(PrefUtil.getString(fragment.getActivity(), "user_prohibit_status"))) {// 已被禁言
							ToastDialogs.showToast(fragment.getActivity(), fragment.getResources().getString(R.string.shut_up_str));
						} else {
							if (MessageTextUtils.isBanned(fragment.getActivity(), fragment.channel.getChannelId())) {// 被封禁
								ToastDialogs.showToast(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.banned_tips_text));
							} else {
								// 再次发送本地消息
								ReplyMessage replyMessage = fragment.adapter.getMessage(position).getMessage();
								// The send time comes from ClockUtils' server time rather than the
								// device clock; getInstance is called first with the activity and
								// its result is discarded.
								ClockUtils.getInstance(fragment.getActivity());
								long sendTime = ClockUtils.getServerTime();
								replyMessage.setSendTime(sendTime);
								// The raw text is HTML-encoded only for the JSON written to the
								// database, then put back, so the in-memory message and the event
								// carry the unencoded text.
								String rawContent = replyMessage.getRawContent();
								if (!TextUtils.isEmpty(rawContent)) {
									replyMessage.setRawContent(HtmlUtils.encodeText(rawContent));
								}
								// Saves the JSON form from toJsonString(replyMessage, false) and
								// the new send time under the message's uuid.
								ChannelMessageDao.getInstance().updateContentAndTime(fragment.getActivity(), replyMessage.getUuid(), ReplyMessage.toJsonString(replyMessage, false),
										sendTime);
								replyMessage.setRawContent(rawContent);

								// TopicListFragment.onEvent(MessageEvent) handles type 8 by
								// setting this item's send status to 1 and copying its content.
								EventBus.getDefault().post(new MessageEvent(8, replyMessage));
								MessageNotifier.notifyMessage(fragment.getActivity(), replyMessage.getUuid(), replyMessage.getMessageType());
							}

						}
					}
				}
			}
		}
	}

}
