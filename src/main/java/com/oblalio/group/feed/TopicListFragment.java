/*
 * Shows a channel's topic list and keeps it in step with sends, deletions and server pages.
 * loadData reads the channel and checks the database for matching stored messages; if any exist,
 * loadMessages fills the list with banners, stored top messages and one stored page. onDataLoaded
 * adds a blank header and binds a TopicAdapter over that same list. requestData then fetches
 * server pages through NewsLoadTask, whose TopicLoadCallback rewrites or extends the list. The
 * list is changed in place by the EventBus handlers, ChannelMessageReceiver,
 * TopicItemClickListener and TopicLoadCallback, each followed by notifyDataSetChanged; all of them
 * need the adapter that onDataLoaded creates.
 */
package com.oblalio.group.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.oblalio.channel.model.Channel;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.database.DatabaseHelper;
import com.oblalio.group.GroupBaseFragment;
import com.oblalio.group.UpdateStateListener;
import com.oblalio.group.dd.R;
import com.oblalio.home.utils.ParcelableSparseIntArray;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.message.MessageManager;
import com.oblalio.message.callback.MessageParser;
import com.oblalio.message.channeldb.BannerStore;
import com.oblalio.message.channeldb.ChannelMessageDao;
import com.oblalio.message.manager.MessageConstants;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.message.model.ChatMessageItem;
import com.oblalio.message.model.MessageEvent;
import com.oblalio.message.model.MessageRecord;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.ToastDialogs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 最新列表页面
 */
public final class TopicListFragment extends GroupBaseFragment {

	/**
	 * TopicItemClickListener reads its header count; onCreateView replaces its id with
	 * R.id.group_tab_all.
	 */
	NewMyListView listView3;

	/**
	 * Created in onDataLoaded and null before it.
	 */
	TopicAdapter adapter;

	/**
	 * Set in loadData from getChannelInfo; its topic count is raised or lowered here as topics are
	 * added or deleted.
	 */
	Channel channel;

	// 列表开头固定条目的数量，新发表的话题插在其后
	int localMessageCount;

	/**
	 * The same instance is handed to TopicAdapter, so it is only ever changed in place; the casts
	 * in the handlers require every element, banners included, to be a ChatMessageItem.
	 */
	List messages;

	// 刷新时重新加入列表的本地消息
	List topMessages;

	/**
	 * Holds the channel's admin users split on commas, or null when that string is empty; it is
	 * only passed to TopicAdapter.
	 */
	private String[] messageTypes;

	/**
	 * True when loadData's query found at least one stored row.
	 */
	private boolean hasLocalMessages;

	private BroadcastReceiver receiver = new ChannelMessageReceiver(this);

	/**
	 * Restored in onCreateView and saved in onSaveInstanceState under the same key.
	 */
	private ParcelableSparseIntArray itemHeights = new ParcelableSparseIntArray();

	/**
	 * greenrobot EventBus calls this by its onEvent name once the fragment is registered. A
	 * message with a positive send time replaces every listed item with the same uuid, since the
	 * loop does not break. Any other send time is treated as a newly posted topic.
	 */
	public void onEvent(ReplyMessage message) {

		if (MessageTextUtils.isChatType(message.getMessageType())) {

			if (message.getSendTime() > 0) {

				boolean hasRefresh = false;
				for (ChatMessageItem item : (List<ChatMessageItem>) messages) {
					if (item.getMessage() != null && message.getUuid().equals(item.getMessage().getUuid())) {
						item.setMessage(message);
						hasRefresh = true;
					}
				}

				if (hasRefresh) {
					adapter.notifyDataSetChanged();
				}
			} else {

				// 新发表的话题，弹出提示并插入列表
				String msg = getResources().getString(R.string.msg_send_topic_finish);
				// Reward types change only the text, type 9 returns before any toast or insertion,
				// and content types 3002 and 3004 switch to the picture text.
				int resId = R.drawable.expression_cared_22;
				if (MessageTextUtils.isRewardType(message.getMessageType())) {
					msg = getResources().getString(R.string.msg_send_reward_topic_finish);
					resId = R.drawable.expression_cared_22;
				} else if (message.getMessageType() == 9) {
					return;
				} else if (message.getContentType() == 3002 || message.getContentType() == 3004) {
					msg = getResources().getString(R.string.msg_send_pic_topic_finish);
				}
				ToastDialogs.showSendOkToast(getActivity(), resId, msg, 2000);

				ChatMessageItem item = new ChatMessageItem();
				message.refresh();
				item.setMessage(message);
				// The new topic goes right after the banners: with 2 banners it lands at index 2,
				// ahead of the top messages and older pages, so localMessageCount must not exceed
				// the list size.
				messages.add(localMessageCount, item);

				channel.setTopicCount(channel.getTopicCount() + 1);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Types 6 and 11 delete the message from the database and the list and lower the topic count,
	 * 8 marks it as sent, 9 removes it from the list only, and 7 closes the activity.
	 */
	public void onEvent(MessageEvent event) {
		switch (event.getType()) {
		// 删除话题
		case 6:
		case 11:
			String uuid = (String) event.getData();
			if (!TextUtils.isEmpty(uuid)) {
				for (int i = 0; i < messages.size(); i++) {
					ChatMessageItem item = (ChatMessageItem) messages.get(i);
					if (item.getMessage() != null && uuid.equals(item.getMessage().getUuid())) {

						// The stored row is deleted only when the uuid is in the list; a uuid that
						// is not listed leaves the database untouched.
						ChannelMessageDao.getInstance().deleteByUuid(getActivity(), uuid);

						messages.remove(item);
						channel.setTopicCount(channel.getTopicCount() - 1);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}

			break;

		case 8:
			// 刷新列表发送状态
			ReplyMessage message = (ReplyMessage) event.getData();
			String id = message.getUuid();
			if (!TextUtils.isEmpty(id)) {
				for (int i = 0; i < messages.size(); i++) {
					ChatMessageItem item = (ChatMessageItem) messages.get(i);
					if (item.getMessage() != null && id.equals(item.getMessage().getUuid())) {

						// The event comes from a resend in TopicItemClickListener; the list copy
						// takes status 1 and the resent content.
						item.getMessage().setSendStatus(1);
						item.getMessage().setContent(message.getContent());

						adapter.notifyDataSetChanged();
						break;
					}
				}
			}

			break;

		case 9:
			// 从列表中移除该条消息
			String uuuid = (String) event.getData();
			if (!TextUtils.isEmpty(uuuid)) {
				for (int i = 0; i < messages.size(); i++) {
					ChatMessageItem item = (ChatMessageItem) messages.get(i);
					if (item.getMessage() != null && uuuid.equals(item.getMessage().getUuid())) {
						messages.remove(item);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}

			break;
		case 7:
			getActivity().finish();
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.group_news_fragment, container, false);
		listView3 = (NewMyListView) view.findViewById(R.id.group_tab_content);
		listView3.setId(R.id.group_tab_all);
		// Without the saved key, the fresh empty array from the field is kept.
		if (savedInstanceState != null && savedInstanceState.containsKey("com.oblalio.group.tabs.TopicFragment.KEY_HEIGHTS")) {
			this.itemHeights = (ParcelableSparseIntArray) savedInstanceState.getParcelable("com.oblalio.group.tabs.TopicFragment.KEY_HEIGHTS");
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set here because listView3 exists only after onCreateView.
		listView3.setOnItemClickListener(new TopicItemClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// These are the four actions ChannelMessageReceiver handles; the receiver is registered on
		// the activity, so onDestroyView must unregister it there too.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.oblalio.group.ddcom.wem.messageBROADCAST_DEFINE_REFRESH_USER_INFO_ACTION");
		filter.addAction("com.oblalio.group.ddcom.wem.messageBROADCAST_DEFINE_SEND_CHANNID_MESSAGE_TO_SVR_SHUT_UP_ACTION");
		filter.addAction("com.oblalio.group.ddcom.wem.messageBROADCAST_DEFINE_SEND_CHANNID_MESSAGE_TO_SVR_FAILED");
		filter.addAction("com.oblalio.group.ddcom.wem.messageBROADCAST_DEFINE_SEND_CHANNID_MESSAGE_TO_SVR_OK");
		getActivity().registerReceiver(receiver, filter);
		// From here on both onEvent methods can run, and both use adapter, which onDataLoaded
		// creates.
		EventBus.getDefault().register(this);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void loadData() {
		channel = getChannelInfo();

		messageTypes = TextUtils.isEmpty(channel.getAdminUsers()) ? null : channel.getAdminUsers().split(",");

		FragmentActivity activity = getActivity();
		String channelId = channel.getChannelId();
		// Counts the current user's rows in this channel whose type is in the list, whose overdue
		// equals MessageConstants.OVERDUE and whose sendStatus is 0; the types and values are
		// formatted into the SQL, and the user and channel ids are bound.
		String sql = String.format("select * from ChannelMessage where currentUserId = ? and channelId = ? and messageType in (%s)  and overdue = %s and sendStatus = %s ",
				"1,2,3,6,9,10,11", Integer.valueOf(MessageConstants.OVERDUE), String.valueOf(0));
		Cursor cursor = DatabaseHelper.getInstance(activity).getReadableDatabase().rawQuery(sql,
				new String[] { String.valueOf(UserInfo.getUserId(activity)), String.valueOf(channelId) });
		boolean exists = cursor != null && cursor.getCount() > 0;
		if (cursor != null) {
			cursor.close();
		}
		hasLocalMessages = exists;

		// A fresh list; the adapter is built over this same instance later.
		messages = new ArrayList();
		if (hasLocalMessages) {
			loadMessages();
		} else {
			// Without stored rows, topMessages is an empty list so that a reload in
			// TopicLoadCallback can still add it.
			topMessages = new ArrayList();
		}
	}

	@Override
	protected void onDataLoaded() {

		// 列表顶部加一个空白的headerview
		View view = new View(getActivity());
		// A 12dp spacer; as a header it shifts list positions, which TopicItemClickListener
		// subtracts.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dp_12)));

		listView3.addHeaderView(view);

		String type = PrefUtil.getString(getActivity(), "TopicScanMode");
		// A missing or empty TopicScanMode gives 0; any other value must parse as an int.
		int mode = !TextUtils.isEmpty(type) ? Integer.parseInt(type) : 0;

		adapter = new TopicAdapter(getActivity(), messages, messageTypes, channel, mode);
		listView3.setHeaderEnabled(false);
		listView3.bindAdapter(adapter);

		// Called after the adapter exists, which requestData needs for setMode.
		setRequester(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// receiver is set only at its declaration, so both calls always run; an exception from
		// either is printed and swallowed.
		if (receiver != null) {
			try {
				EventBus.getDefault().unregister(this);
				getActivity().unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 加载本地消息
	private void loadMessages() {
		// Banners come first, and their count becomes localMessageCount, so new topics are
		// inserted after them.
		List list = BannerStore.loadBanners(getActivity(), channel.getChannelId());
		messages.addAll(list);
		localMessageCount = list.size();

		// Each stored top record is converted, cached and refreshed, then added to both
		// topMessages and messages, so a reload can put the same items back after fresh banners.
		List<MessageRecord> topList = ChannelMessageDao.getInstance().queryByUserChannelType(getActivity(), channel.getChannelId(),
				"1,2,3,6,9,10,11");

		topMessages = new ArrayList();
		if (topList != null) {
			for (MessageRecord entity : topList) {
				ChatMessageItem item = new ChatMessageItem();
				ReplyMessage message = MessageParser.toMessage(entity);
				item.setMessage(message);
				MessageManager.getInstance().cacheMessage(getActivity(), message);
				message.refresh();
				topMessages.add(item);
				messages.add(item);
			}
		}

		// One stored page at the current page value, sorted by MessageConstants.SORT_MODE, is
		// appended after the top messages.
		List<MessageRecord> records = ChannelMessageDao.getInstance().queryByPage(getActivity(), channel.getChannelId(),
				"1,2,3,6,9,10,11", page, MessageConstants.SORT_MODE);

		for (MessageRecord entity : records) {
			ChatMessageItem item = new ChatMessageItem();
			ReplyMessage message = MessageParser.toMessage(entity);
			item.setMessage(message);
			MessageManager.getInstance().cacheMessage(getActivity(), message);
			message.refresh();
			messages.add(item);
		}
	}

	@Override
	public int getTitleResId() {
		return R.string.group_tab_all;
	}

	@Override
	public int getNormalIconResId() {
		return -1;
	}

	@Override
	public int getEssenceCount() {
		return R.drawable.topic_manager_down;
	}

	@Override
	public int getTabType() {
		return R.id.group_tab_all;
	}

	public void onScrollPosition(AbsListView view, int firstVisibleItem, int visibleItemCount) {

	}

	@Override
	protected ListView getListView() {
		return listView3;
	}

	/* 缓存数据 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("com.oblalio.group.tabs.TopicFragment.KEY_HEIGHTS", itemHeights);
	}

	/**
	 * Static, so every instance shares it; it is reset to 1 on reload and raised by each
	 * successful load in TopicLoadCallback.
	 */
	public static int loadCount = 1;

	// 供TopicLoadCallback重置页码
	void resetPage() {
		// TopicLoadCallback calls this when a reload succeeds.
		page = 1;
	}

	@Override
	public void requestData(UpdateStateListener callback, int flags) {

		// Bit 1 of flags selects a reload, which resets page and loadCount.
		boolean reload = (flags & 1) > 0;

		if (reload) {
			page = 1;
		}

		if (reload) {
			loadCount = 1;
			page = 1;
		}

		String type = PrefUtil.getString(getActivity(), "TopicScanMode");
		// Read again on each request so a changed scan mode reaches both the adapter and the sort
		// parameter.
		int mode = !TextUtils.isEmpty(type) ? Integer.parseInt(type) : 0;
		adapter.setMode(mode);

		Context context = getActivity();
		Channel channelInfo = channel;

		// page is the last page loaded (onStateChanged counts it up); load more asks for the next.
		int curPage = reload ? 1 : page + 1;
		// After page 3 has loaded, a load-more request asks for page 4, while a reload always asks
		// for page 1.
		TopicLoadCallback loadCallback = new TopicLoadCallback(this, flags, reload, callback);
		// Without a channel, the callback reports failure at once by adding 8 to flags.
		if (channelInfo == null) {
			loadCallback.onFailure(null);
		} else {
			HashMap map = new HashMap();
			map.put("serverHostId", channelInfo.getChannelServerId());
			map.put("channelId", channelInfo.getChannelId());
			map.put("userid", UserInfo.getUserId(context));
			// 20 rows per page; TopicLoadCallback compares each returned size with 20.
			map.put("page_size", 20);
			map.put("page", curPage);
			map.put("hot_page_size", 0);
			map.put("sort", mode);
			Context appContext = context.getApplicationContext();
			String userId = UserInfo.getUserId(appContext);
			// The task gets the application context, not the activity, and runs on
			// THREAD_POOL_EXECUTOR, so it is not queued behind other AsyncTasks on the default
			// serial executor.
			NewsLoadTask task = new NewsLoadTask(map, userId, appContext, curPage, channelInfo, loadCallback);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
	}

}
