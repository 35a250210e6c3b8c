/*
 * Comments tab of the video detail screen. bindData starts a fresh page-1 load when the video id
 * changes, loadMore asks for the next page while more exist, and CommentListCallback brings
 * answers back to onCommentsLoaded or onCommentsFailed, which redraw the list and footer. A blank
 * header view sized to the screen's header keeps the first comment below it, and onPageChanged
 * realigns the list when the tab is shown.
 */
package com.oblalio.video.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.oblalio.comm.callback.CompletionCallback;
import com.oblalio.comm.util.RequestUtils;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.HttpHelper;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.game.data.model.VideoDetailInfo;
import com.oblalio.group.dd.R;
import com.oblalio.settings.AbstractScrollListener;
import com.oblalio.video.VideoDetailActivity;
import com.oblalio.view.NewMyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Comments tab of the video detail: the video's comments, newest first, a page at a time
 * (3100/3111). Pulling down reloads them.
 */
public class VideoCommentFragment extends AbstractScrollListener {

	static final int PAGE_SIZE = 20;

	NewMyListView listView;
	private View spaceView;
	private String videoId;
	private String gameId;
	final List comments = new ArrayList();
	private CommentAdapter adapter;
	private boolean playerVisible;
	/**
	 * The last page loaded; 0 means nothing has loaded yet for the current video.
	 */
	int page = 0;
	/**
	 * True while a request is pending; it blocks further next-page loads but not a page-1 reload.
	 */
	boolean loading;
	boolean hasMore;
	CompletionCallback refreshCallback;

	public static int getPageIndex() {
		return 1;
	}

	@Override
	public int getItemCount() {
		return R.string.video_comment_tab;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.video_comment_fragment, container, false);
		listView = (NewMyListView) view.findViewById(R.id.video_comment_listview);
		spaceView = new View(getActivity());
		spaceView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		listView.addHeaderView(spaceView);
		adapter = new CommentAdapter(getActivity(), comments);
		listView.bindAdapter(adapter);
		listView.setOnPullListener(new CommentPullListener(this));
		setUserVisible(playerVisible);
		// Loads page 1 only when nothing has loaded yet; a recreated view with kept comments just
		// redraws them.
		if (page == 0 && !TextUtils.isEmpty(videoId)) {
			loadComments(1);
		} else {
			showState();
		}
		return view;
	}

	public void bindData(VideoDetailInfo videoInfo) {
		GameVideoItem item = videoInfo == null ? null : videoInfo.getVideoItem();
		String newVideoId = item == null ? null : item.getVideoId();
		// Rebinding the same video keeps its comments and page; only a different id resets them.
		if (!TextUtils.equals(newVideoId, videoId)) {
			videoId = newVideoId;
			gameId = item == null ? null : item.getGameId();
			comments.clear();
			page = 0;
			hasMore = false;
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// Before the view exists the load is left to onCreateView, which then sees page 0.
			if (listView != null && !TextUtils.isEmpty(videoId)) {
				loadComments(1);
			}
		}
	}

	/**
	 * Reloads the first page.
	 */
	public void refresh() {
		if (!TextUtils.isEmpty(videoId) && getActivity() != null) {
			loadComments(1);
		}
	}

	/**
	 * The screen's pull-to-refresh action; without one the fragment reloads by itself.
	 */
	public void setRefreshCallback(CompletionCallback refreshCallback) {
		this.refreshCallback = refreshCallback;
	}

	void loadMore() {
		if (hasMore && !loading) {
			listView.setLoadMoreState(1);
			loadComments(page + 1);
		}
	}

	void loadComments(int requestPage) {
		// A page-1 reload is sent even while another request is pending; any other page waits
		// until it finishes.
		if (loading && requestPage != 1) {
			return;
		}
		loading = true;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("video_id", videoId);
		params.put("game_id", gameId);
		params.put("page", requestPage);
		params.put("limit", PAGE_SIZE);
		params.put("did", DeviceInfo.getDeviceFingerprint(getActivity()));
		params.put("userid", UserInfo.getUserId(getActivity()));
		HttpHelper.request(null, RequestUtils.buildUrl(3100, 3111), params,
				new CommentListCallback(this, videoId, requestPage));
	}

	void onCommentsLoaded(int loadedPage, List loaded, boolean more) {
		loading = false;
		// Page 1 replaces the list and later pages append: after 20 comments, a full page 2 gives
		// 40.
		if (loadedPage == 1) {
			comments.clear();
		}
		comments.addAll(loaded);
		page = loadedPage;
		hasMore = more;
		if (listView != null) {
			listView.resetHeader();
			showState();
		}
	}

	void onCommentsFailed() {
		loading = false;
		// A failure keeps the comments and page, so the next loadMore asks for the same page
		// again.
		if (listView != null) {
			listView.resetHeader();
			showState();
		}
	}

	private void showState() {
		if (listView == null) {
			return;
		}
		adapter.notifyDataSetChanged();
		if (comments.isEmpty()) {
			listView.showEmptyFooter(getString(R.string.video_comment_empty));
		} else {
			// The footer state is 3 while more pages exist and 2 otherwise.
			listView.setLoadMoreState(hasMore ? 3 : 2);
		}
	}

	public void setUserVisible(boolean visible) {
		playerVisible = visible;
		if (spaceView != null) {
			// The list marks its header rows in their layout params; new params would let it
			// recycle this header as a row of the adapter.
			ViewGroup.LayoutParams params = spaceView.getLayoutParams();
			params.height = visible ? VideoDetailActivity.headerHeightFull : VideoDetailActivity.headerHeightDefault;
			spaceView.setLayoutParams(params);
		}
	}

	/**
	 * Lines the list up under the visible part of the header when this page comes into view.
	 */
	@Override
	public void onPageChanged(int visibleHeaderHeight) {
		if (listView == null || spaceView == null || spaceView.getLayoutParams() == null) {
			return;
		}
		// How much of the space row lies above the visible header: a 600 px space with 200 px
		// showing gives 400.
		int hidden = spaceView.getLayoutParams().height - visibleHeaderHeight;
		int spaceIndex = listView.getHeaderViewsCount() - 1;
		// Acts only while the space row is still on screen and scrolled up by less than hidden; it
		// then places it so exactly hidden pixels sit above the list's top.
		if (listView.getFirstVisiblePosition() <= spaceIndex && -spaceView.getTop() < hidden) {
			listView.setSelectionFromTop(spaceIndex, -hidden);
		}
	}

	String currentVideoId() {
		return videoId;
	}

	public NewMyListView getListView() {
		return listView;
	}
}
