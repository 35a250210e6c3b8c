/*
 * Shows one ranking of videos as a paged list, reloading from the first page on pull-down and
 * appending pages on load-more. load sends the request with a RankingListCallback, which reports
 * back through onLoaded or onLoadFailed; both clear the loading flag and call showState to redraw
 * the list and its footer. The videos list lives in the fragment rather than the view, so a
 * recreated view reuses it and only requests page 1 when it is empty.
 */
package com.oblalio.video.ranking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.group.dd.R;
import com.oblalio.home.fragment.BaseFragment;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.OnPullListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个榜单：按名次排列的视频（type 1 播放最多，type 2 点赞最多），分页加载，下拉刷新
 */
public class RankingListFragment extends BaseFragment implements OnPullListener, AdapterView.OnItemClickListener {

	/**
	 * Sent as "limit" with every page request.
	 */
	static final int PAGE_SIZE = 20;
	private static final String KEY_TYPE = "ranking_type";

	NewMyListView listView;
	/**
	 * Shared with the adapter, which draws from this same list, so it is changed in place: page 1
	 * replaces its contents and later pages are appended.
	 */
	final List videos = new ArrayList();
	private RankingListAdapter adapter;
	int type;
	/**
	 * Last page that loaded; it starts at 0, so the first load-more after page 1 asks for page 2.
	 */
	int page = 0;
	/**
	 * True from the moment a request is sent until its callback reports success or failure.
	 */
	boolean loading;
	boolean hasMore;

	public static RankingListFragment newInstance(int type) {
		RankingListFragment fragment = new RankingListFragment();
		Bundle args = new Bundle();
		args.putInt(KEY_TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no arguments, or no type among them, the list falls back to type 1.
		type = getArguments() == null ? 1 : getArguments().getInt(KEY_TYPE, 1);
		View view = inflater.inflate(R.layout.ranking_list_fragment, container, false);
		listView = (NewMyListView) view.findViewById(R.id.ranking_listview);
		adapter = new RankingListAdapter(getActivity(), videos);
		listView.bindAdapter(adapter);
		listView.setOnPullListener(this);
		listView.setOnItemClickListener(this);
		if (videos.isEmpty()) {
			load(1);
		} else {
			showState();
		}
		return view;
	}

	void load(int requestPage) {
		// A page-1 request is sent even while another load is running, so a pull-down always
		// reaches the server. A later page is dropped while loading. Without an activity the
		// device fingerprint and user id cannot be read, so nothing is sent.
		if ((loading && requestPage != 1) || getActivity() == null) {
			return;
		}
		loading = true;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("page", requestPage);
		params.put("limit", PAGE_SIZE);
		params.put("did", DeviceInfo.getDeviceFingerprint(getActivity()));
		params.put("userid", UserInfo.getUserId(getActivity()));
		HttpHelper.request(null, RequestUtils.buildUrl(3100, 3113), params, new RankingListCallback(this, requestPage));
	}

	void onLoaded(int loadedPage, List loaded, boolean more) {
		loading = false;
		// Page 1 replaces what is shown; any other page adds to it.
		if (loadedPage == 1) {
			videos.clear();
		}
		videos.addAll(loaded);
		// page moves only on success, so after a failed load-more onLoadMore asks for the same
		// page again.
		page = loadedPage;
		hasMore = more;
		showState();
	}

	void onLoadFailed() {
		loading = false;
		showState();
	}

	private void showState() {
		// A reply can arrive after the view is gone or the fragment is detached; getString and the
		// list calls below need both.
		if (listView == null || !isAdded()) {
			return;
		}
		listView.resetHeader();
		adapter.notifyDataSetChanged();
		if (videos.isEmpty()) {
			listView.showEmptyFooter(getString(R.string.ranking_empty));
		} else {
			listView.setLoadMoreState(hasMore ? 3 : 2);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position counts header rows first: with one header, position 1 is videos[0], and a tap
		// on the header gives -1, which is ignored.
		int index = position - listView.getHeaderViewsCount();
		if (index >= 0 && index < videos.size()) {
			ChatLauncher.openVideo(getActivity(), ((GameVideoItem) videos.get(index)).getVideoId(), 0);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onLoadMore() {
		// Guards against a second load-more while one is running or after the last page.
		if (hasMore && !loading) {
			listView.setLoadMoreState(1);
			load(page + 1);
		}
	}

	@Override
	public void onRefresh() {
		load(1);
	}
}
