/*
 * Shows a game's videos in a list with a spacer header. bindGameDetail supplies the first batch
 * and its more flag, and updateList builds or refreshes the adapter. VideoScrollListener and
 * LoadMoreCallback fetch later pages and append them to items. onResume and onCreateView skip
 * updateList once it has run for the current view, while bindGameDetail always calls it, and
 * onDestroyView clears the flag.
 */
package com.oblalio.game.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblalio.comm.AppConfig;
import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.game.adapter.GameDetailAdapter;
import com.oblalio.game.data.model.GameDetail;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.ImageUtils;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.settings.AbstractScrollListener;
import com.oblalio.view.NewMyListView;

import java.util.List;

public final class GameVideoFragment extends AbstractScrollListener {

	NewMyListView listView;

	GameDetailAdapter adapter;

	GameDetail gameDetail;
	
	private View headerView;

	/** 总共节目列表信息 */
	List items;

	/** 下页是否还有节目 */
	boolean hasMore = false;

	/**
	 * Load more starts at page 2 because the first page comes from bindGameDetail;
	 * LoadMoreCallback raises it after each successful page.
	 */
	int page = 2;
	
	private boolean loading = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(!loading){
			updateList();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The next view has a new list, which needs its own header and adapter.
		headerView = null;
		adapter = null;
		loading = false;
	}

	/**
	 * VideoScrollListener sets this while a load-more request is out, and LoadMoreCallback clears
	 * it, so only one such request runs at a time.
	 */
	boolean loadingMore = false;

	/**
	 * This can run before the view exists. updateList then returns early without setting loading,
	 * and the data is shown when onCreateView calls it.
	 */
	public void bindGameDetail(GameDetail gameDetail){
		this.gameDetail = gameDetail;
		items = gameDetail.getVideoList();
		hasMore = gameDetail.hasMoreVideos();
		updateList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View layout = inflater.inflate(R.layout.game_detail_video_fragment, container, false);

		listView = (NewMyListView)layout.findViewById(R.id.game_detail_video_fragment_listV);
		listView.setOnPullListener(new VideoScrollListener(this));
		
		if(!loading){
			if(headerView == null){
				headerView = MessageTextUtils.createSpaceView(getActivity(), GameDetailActivity.defaultHeaderHeight, R.color.color_6f6f6f);
				listView.addHeaderView(headerView);
			}
			updateList();
		}
		
		return layout;
	}

	public void showHeaderHint(boolean show){
		if (isAdded() && headerView != null) {
			if (show) {
				MessageTextUtils.setHeaderHeight(headerView, GameDetailActivity.expandedHeaderHeight);
			} else {
				MessageTextUtils.setHeaderHeight(headerView, GameDetailActivity.defaultHeaderHeight);
			}
		}
	}
	
	private void updateList(){
		if (getActivity() == null || listView == null) {
			return;
		}
		loading = true;
		listView.setLoadMoreEnabled(true);
		//视频列表不需要头部刷新功能支持
		listView.setHeaderEnabled(false);
		// This stays 0 when more pages exist, when the list is empty, or when it holds more than 6
		// items.
		int lastItemEmptyHeight = 0;
        if(hasMore){
        	listView.setLoadMoreState(1);
        }else {
			if (items != null && items.size() > 0) {
				// The empty space after the last item shrinks by one itemHeight for every two
				// items. Example: with minHeight 900 and itemHeight 250, 3 items give 900 - 500 =
				// 400.
				int itemHeight = CommonUtils.dpToPx(getActivity(), 70.0F) + ImageUtils.scaleFactorH;
				int minHeight = ImageUtils.scaleFactorB - BaseActivity.statusBarHeight - CommonUtils.dpToPx(getActivity(), 170.0F);
				AppLog2.info("minHeight: " + minHeight);
				switch (items.size()) {
				case 1:
				case 2:
					lastItemEmptyHeight =  minHeight - itemHeight;
					break;
				case 3:
				case 4:
					lastItemEmptyHeight =  minHeight - itemHeight * 2;
					break;
				case 5:
				case 6:
					lastItemEmptyHeight =  minHeight - itemHeight * 3;
					break;
				}
			}
			AppLog2.info("lastItemEmptyHeight: " + lastItemEmptyHeight);
			listView.setLoadMoreState(2);
        }
		if(adapter == null){
			adapter = new GameDetailAdapter(getActivity(), items, AppConfig.CHANNEL_NAME, 2);
			adapter.setLastItemEmptyHeight(lastItemEmptyHeight);
			listView.bindAdapter(adapter);
		} else {
			adapter.setLastItemEmptyHeight(lastItemEmptyHeight);
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPageChanged(int ypos) {
		// Puts the first row under the header at offset ypos. The jump is skipped only when ypos
		// is 0 and the list has already scrolled past the header.
		if (ypos != 0 || listView.getFirstVisiblePosition() < listView.getHeaderViewsCount()) {
			listView.setSelectionFromTop(listView.getHeaderViewsCount(), ypos);
		}
	}

	@Override
	public int getItemCount() {
		return R.string.up_user_01;
	}

	public static int firstPage() {
		return 1;
	}

}
