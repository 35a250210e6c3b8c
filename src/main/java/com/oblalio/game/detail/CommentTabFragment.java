/*
 * Shows a game detail's comments in a list under a blank spacer header whose height follows the
 * page's video mode. The detail and the mode may arrive before or after the view exists. The
 * setters store the value and apply it only once onCreateView has built the adapter or header, and
 * onCreateView reads the stored values. Scrolling is reported to the detail page through
 * TabScrollListener, and onPageChanged lines the list up with the other tabs.
 */
package com.oblalio.game.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblalio.game.data.model.GameDetail;
import com.oblalio.group.dd.R;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.settings.AbstractScrollListener;
import com.oblalio.view.NewMyListView;

/**
 * The comments tab: the comments the game detail carries.
 */
public final class CommentTabFragment extends AbstractScrollListener {

	NewMyListView listView;

	private View headerView;

	private CommentListAdapter adapter;

	GameDetail gameDetail;

	private boolean videoMode = false;

	public final void setGameDetail(GameDetail gameDetail) {
		this.gameDetail = gameDetail;
		// Before onCreateView the adapter is null, so only the field is set and onCreateView
		// applies it later. getCommentList is called without a check, so gameDetail must not be
		// null here.
		if (adapter != null) {
			adapter.setComments(gameDetail.getCommentList());
			adapter.notifyDataSetChanged();
		}
	}

	public final void setVideoMode(boolean videoMode) {
		this.videoMode = videoMode;
		if (isAdded() && headerView != null) {
			MessageTextUtils.setHeaderHeight(headerView, videoMode ? GameDetailActivity.expandedHeaderHeight
					: GameDetailActivity.defaultHeaderHeight);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.game_detail_video_fragment, container, false);
		listView = (NewMyListView) layout.findViewById(R.id.game_detail_video_fragment_listV);
		listView.setOnPullListener(new TabScrollListener(this));
		listView.setHeaderEnabled(false);
		listView.setLoadMoreEnabled(false);
		headerView = MessageTextUtils.createSpaceView(getActivity(), videoMode ? GameDetailActivity.expandedHeaderHeight
				: GameDetailActivity.defaultHeaderHeight, R.color.color_6f6f6f);
		listView.addHeaderView(headerView);
		adapter = new CommentListAdapter(getActivity());
		if (gameDetail != null) {
			adapter.setComments(gameDetail.getCommentList());
		}
		listView.bindAdapter(adapter);
		return layout;
	}

	@Override
	public void onPageChanged(int ypos) {
		// Moves the first row after the headers to offset ypos, unless ypos is 0 and the headers
		// are already scrolled off. For example, ypos -120 always realigns, while ypos 0 acts only
		// when a header is still visible.
		if (listView != null && (ypos != 0 || listView.getFirstVisiblePosition() < listView.getHeaderViewsCount())) {
			listView.setSelectionFromTop(listView.getHeaderViewsCount(), ypos);
		}
	}

	@Override
	public int getItemCount() {
		// Returns a string resource id, which DetailPagerAdapter.getPageTitle resolves as this
		// tab's title.
		return R.string.game_detail_tab_comment;
	}
}
