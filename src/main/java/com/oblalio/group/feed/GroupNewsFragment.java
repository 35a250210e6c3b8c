/*
 * Shows a channel's notice messages in a list tab. loadData reads the stored notices from
 * ChannelMessageDao, and onDataLoaded wraps them in a NewsAdapter. Later refreshes go through
 * requestData, which asks GroupPagingManager for a page and lets NewsLoadCallback replace or
 * extend the adapter's items. While the view exists, the fragment is registered on the EventBus,
 * so delete events remove rows from the list.
 */
package com.oblalio.group.feed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.oblalio.channel.model.Channel;
import com.oblalio.group.GroupBaseFragment;
import com.oblalio.group.UpdateStateListener;
import com.oblalio.group.dd.R;
import com.oblalio.group.groupinfo.GroupPagingManager;
import com.oblalio.home.utils.ParcelableSparseIntArray;
import com.oblalio.message.MessageManager;
import com.oblalio.message.channeldb.ChannelMessageDao;
import com.oblalio.message.model.MessageEvent;
import com.oblalio.message.model.ReplyMessage;
import com.oblalio.view.NewMyListView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 频道消息Fragment
 *
 */
public final class GroupNewsFragment extends GroupBaseFragment {

	private List newsList;
	NewsAdapter adapter;
	NewMyListView listView2;
	private ParcelableSparseIntArray heights = new ParcelableSparseIntArray();
	/**
	 * This field is static, so every instance shares the counter; NewsLoadCallback raises it after
	 * each load and sets it back to 1 on a full refresh.
	 */
	public static int pageNo = 1; // 页码

	/**
	 * Lets NewsLoadCallback set the fragment's page back to 1 after a load that does not append.
	 */
	static void resetPage(GroupNewsFragment fragment) {
		fragment.page = 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.group_news_fragment, container, false);

		listView2 = (NewMyListView) view.findViewById(R.id.group_tab_content);
		listView2.setHeaderEnabled(false);
		// The list takes the same id that getTabType returns.
		listView2.setId(R.id.group_tab_news);
		
		// Row heights saved in onSaveInstanceState come back under the same key; without a saved
		// bundle, the empty array from the field stays.
		if (savedInstanceState != null && savedInstanceState.containsKey("com.oblalio.group.tabs.NewsFragment.KEY_HEIGHTS")) {
			heights = savedInstanceState.getParcelable("com.oblalio.group.tabs.NewsFragment.KEY_HEIGHTS");
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Registered here and unregistered in onDestroyView, so events are delivered only while
		// the list view exists.
		EventBus.getDefault().register(this);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void loadData() {
		Channel channel = getChannelInfo();
		// The newsList filled here is what onDataLoaded passes to the adapter.
		newsList = ChannelMessageDao.queryNotices(getActivity().getApplication(),	channel.getChannelId());
		MessageManager.getInstance().setNotices(getActivity(), newsList);
	}

	@Override
	public void onDataLoaded() {
		adapter = new NewsAdapter(getActivity(), newsList, getChannelInfo());
		listView2.bindAdapter(adapter);
		setRequester(this);
	}

	@Override
	public void requestData(UpdateStateListener callback, int flags) {
		super.requestData(callback, flags);
		Channel channel = getChannelInfo();
		boolean append = false;
		// 标志位 2: 追加下一页
		if ((flags & 2) > 0){
			append = true;
		}
		if (!append){
			pageNo = 1;
			page = 1;
		}
		// An append asks for page + 1, so page 1 requests page 2; otherwise the current page,
		// reset to 1, is requested.
		GroupPagingManager.loadGroupPage(channel.getChannelId(), channel.getChannelServerId(),	append ? page + 1 : page, new NewsLoadCallback(this, getActivity(), flags, append, callback));
	}

	@Override
	public int getNormalIconResId() {
		return 16;
	}
	public void onScrollPosition(AbsListView view, int firstVisibleItem,	int visibleItemCount) {
	}

	@Override
	protected ListView getListView() {
		return listView2;
	}

	@Override
	public int getTabType() {
		return R.id.group_tab_news;
	}

	@Override
	public int getTitleResId() {
		return R.string.group_tab_news;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("com.oblalio.group.tabs.NewsFragment.KEY_HEIGHTS", heights);
	}

	/**
	 * 处理消息删除事件
	 * 
	 * @param event
	 */
	public void onEvent(MessageEvent event) {
		// Assumes the adapter has already been created by onDataLoaded or a load callback.
		List list = adapter.getItems();
		switch (event.getType()) {
		// Types 6 and 11 remove the first row whose uuid matches from both the database and the
		// adapter's list.
		case 6:
		case 11:
			// 删除消息
			String uuid = (String) event.getData();
			if (!TextUtils.isEmpty(uuid)) {
				for (Object itm : list) {
					ReplyMessage targetMsg = (ReplyMessage) itm;
					if (targetMsg != null && uuid.equals(targetMsg.getUuid())) {
						ChannelMessageDao.getInstance().deleteByUuid(getActivity(), uuid);
						list.remove(targetMsg);
						adapter.notifyDataSetChanged();
						// Leaving the loop right after remove avoids the
						// ConcurrentModificationException the for-each would throw on its next
						// step.
						break;
					}
				}
			}
			break;
		// Type 9 compares its data with each item's uuid and removes the row from the list only,
		// leaving the database untouched.
		case 9:
			String messageId = (String) event.getData();
			if (!TextUtils.isEmpty(messageId)) {
				for (Object itm : list) {
					ReplyMessage targetMsg = (ReplyMessage) itm;
					if (targetMsg != null && messageId.equals(targetMsg.getUuid())) {
						list.remove(targetMsg);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			break;
		}
	}
}
