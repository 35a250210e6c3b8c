/*
 * Base for group tab fragments that own a list and share paging state with
 * GroupListScrollListener. On attach it keeps the activity as a GroupHost, or failing that as a
 * home PositionCallback. onViewCreated adds spacer headers and the pull header and hands the list
 * to the host, and onActivityCreated runs loadData off the UI thread and then onDataLoaded.
 * setRequester stores the data source and starts a refresh when the network is up; each request's
 * outcome comes back as bit flags to onStateChanged, which updates page, the refreshing and
 * loadingMore guards and the list's load-more footer.
 */
package com.oblalio.group;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.oblalio.channel.model.Channel;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.group.dd.R;
import com.oblalio.home.ScrollableContent;
import com.oblalio.home.fragment.HomeBaseFragment;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.settings.PageOffsetListener;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.OnPullListener;
import com.oblalio.view.ToastDialogs;

public abstract class GroupBaseFragment extends HomeBaseFragment implements GroupTabPage, DataRequestListener, UpdateStateListener, PageOffsetListener, ScrollableContent {
	
	/**
	 * Set in onAttach when the activity is a GroupHost and cleared in onDetach; the uses shown
	 * here check it for null.
	 */
	protected GroupHost host;
	/**
	 * Suppresses the time-out toast for the first failed load only; every later failure shows it.
	 */
	private boolean firstLoad = true;
    private com.oblalio.home.PositionCallback homeCallback;
	/**
	 * loadingMore, loadMoreEnabled and refreshing are guards that GroupListScrollListener reads
	 * before starting a request, and onStateChanged resets them when a result arrives.
	 */
	boolean loadingMore;
	boolean loadMoreEnabled = true;
	DataRequestListener dataRequester;
	ListView listView;
	/**
	 * Reset to 1 on a refresh and incremented on each successful load-more; e.g. two load-mores
	 * after a refresh leave it at 3.
	 */
	public int page = 1;
	boolean refreshing;
	private OnPullListener scrollListener = new GroupListScrollListener(this);
	
	protected abstract void loadData();

	protected abstract void onDataLoaded();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// pagePosition holds the same key that notifyHomeRefresh later reports to the home
		// callback.
		pagePosition = getNormalIconResId();
		Bundle args = getArguments();
		if(args == null) {
			args = new Bundle();
		}
		args.putInt("position", pagePosition);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(listView != null) {
			if(listView instanceof NewMyListView) {
				((NewMyListView) listView).registerNetworkReceiver(getActivity());
			}
		}
		// loadData runs on a background thread, and onDataLoaded runs on the UI thread once it has
		// finished.
		CommUtils.executeTask(new LoadDataTask(this));
	}
	


	public final Channel getChannelInfo() {
		return host == null ? null : host.getChannelInfo();
	}

	@Override
	public void requestData(UpdateStateListener requester, int stateFlags) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(listView != null) {
			if(listView instanceof NewMyListView) {
				((NewMyListView) listView).unregisterNetworkReceiver(getActivity());
			}
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		listView = getListView();
		if(listView != null) {

			View topPadding = new View(getActivity());
			listView.addHeaderView(topPadding);
			
			// A spacer as tall as the activity's header, which lies over the top of the list.
			View tabHeader = new View(getActivity());
			tabHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelSize(R.dimen.group_header_height)));
			listView.addHeaderView(tabHeader);

			if (listView instanceof NewMyListView){
				((NewMyListView) listView).setMoreBackground(R.color.color_eaeaea);
				((NewMyListView) listView).setLoadMoreState(3);
			}
			
			//pull down refresh
			if(listView instanceof NewMyListView){
				// With the default flags 3 both bits are set, so the header is disabled and the
				// pull listener installed; a subclass returning 0 gets neither, though the head
				// view is still added.
				if((getLoadFlags() & 3) > 0) {
					if((getLoadFlags() & 1) > 0) {
						((NewMyListView) listView).setHeaderEnabled(false);
					}
					((NewMyListView) listView).setOnPullListener(scrollListener);
				}
				listView.addHeaderView(((NewMyListView) listView).getHeadView());
			}

			if (host != null) {
				host.attachListView(getNormalIconResId(), listView, false);      //绑定list view
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		if(activity instanceof GroupHost){
			host = (GroupHost) activity;
		} else if(activity instanceof com.oblalio.home.PositionCallback) {
			homeCallback = (com.oblalio.home.PositionCallback) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		host = null;
        homeCallback = null;
	}

	public final void notifyHomeRefresh() {
		if(homeCallback != null) {
			homeCallback.onPositionChanged(pagePosition, 0);
		}
	}

	@Override
	public final void onPageChanged(int topOffset) {
		ListView list = getListView();
		if (list != null) {
			if (topOffset == 0) {
				if (list.getFirstVisiblePosition() < 2) {
					list.setSelectionFromTop(2, topOffset);
				}
			} else {
				list.setSelectionFromTop(2, topOffset);
			}
		}
	}
	@Override
	protected ListView getListView(){
		return null;
	}

	@Override
	public int getEssenceCount() {
		return 0;
	}

	@Override
	public final int getRewardCount() {
		return R.color.group_tab_textcolor;
	}

	@Override
	public final int getOfferRewardCount() {
		return 0;
	}
	
	/**
	 * Bit 1 enables refresh and load-more requests in GroupListScrollListener; either of bits 1
	 * and 2 makes onViewCreated install the pull listener.
	 */
	protected int getLoadFlags() {
		return 3;
	}

    public final void setRequester(DataRequestListener requester) {
    	this.dataRequester = requester;
        // The refresh goes through scrollListener.onRefresh, so its guards apply and nothing is
        // requested offline.
        if (CommonUtils.isNetworkConnected(getActivity())) {
            scrollListener.onRefresh();
        }
    }

	@Override
	public final void onStateChanged(int flags) {
		// Results arriving after the fragment is detached are dropped.
		if(!isAdded()) {
			return;
		}
		
		//请求网络
		if ((flags & 4) > 0) {
			if ((flags & 2) > 0) {
				page++;      //如果是加载更多，页数加1
			} else {
				page = 1;        //如果不是加载更多，页数恢复为1
			}
			
			//如果是下拉刷新
			if ((flags & 1) > 0) {
				refreshing = false;
				((NewMyListView)listView).resetLoadingState();
				if (host != null) {
					host.setRefreshing(false);
				}
			} else if ((flags & 2) > 0) {
				loadingMore = false;
			}

			//如果没有更多数据了
			if ((flags & 0x10) > 0) {
				loadMoreEnabled = false;
				((NewMyListView)listView).setLoadMoreState(2);
			} else {
				loadMoreEnabled = true;
				((NewMyListView)listView).setLoadMoreState(3);
			}

		}
		
		else if ((flags & 8) > 0) {
			if ((flags & 1) > 0) {
				refreshing = false;
				((NewMyListView)listView).resetLoadingState();
			} else if ((flags & 2) > 0) {
				loadingMore = false;
			}
			((NewMyListView)listView).setLoadMoreState(3);
			if (host != null) {
				host.setRefreshing(false);
			}

			if (!firstLoad) {
				ToastDialogs.showToast(getActivity(), getActivity().getResources().getString(R.string.comm_error_time_out));
			} else {
				firstLoad = false;
			}

		}


	}
}
