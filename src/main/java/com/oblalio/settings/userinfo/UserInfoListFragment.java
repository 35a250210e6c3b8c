/*
 * Base list fragment for the profile tabs; subclasses supply loadData, isSelf and isPrivate.
 * setupListView builds the list once, with a blank header sized from the arguments and a
 * StatusView footer, posts HeaderSizeRunnable to save heights in view tags, and starts the first
 * load. requestLoad guards loads with the topLoading and bottomLoading flags. ListLoadCallback
 * clears those flags and calls updateStatus, which maps the result to a setState code. setState
 * switches between the status footer and the load-more view by resizing them. setState needs
 * setupListView and HeaderSizeRunnable to have run first, because it reads their views and tags.
 */
package com.oblalio.settings.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.oblalio.comm.quickreturn.QuickReturnListener;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.MessageTextUtils;
import com.oblalio.settings.AbstractScrollListener;
import com.oblalio.settings.ScrollListener;
import com.oblalio.settings.UserInfoActivity;
import com.oblalio.settings.userinfo.view.SimpleProfileListFragment;
import com.oblalio.view.NewMyListView;
import com.oblalio.view.StatusView;

public abstract class UserInfoListFragment extends AbstractScrollListener {

	/**
	 * A value above 0 sets the blank header's height; 0, the value a missing argument gives, keeps
	 * the layout's own height.
	 */
	private int headHeight;
	
	public NewMyListView	listView;
	protected StatusView statusView;
	public 		 String		userId;
	private PendingTask		pendingTask;
	View		headerView;

	QuickReturnListener quickReturnListener;
	boolean 		topLoading;
	boolean bottomLoading;

	/**
	 * Set by DelayedLoadRunnable before the first setup, so that the first setupListView call
	 * leaves loaded false.
	 */
	boolean			firstLoadDeferred;
	/**
	 * Gates quick-return forwarding in ListScrollListener.
	 */
	protected boolean		loaded;
	/**
	 * Replaced in onActivityCreated; a missing delay_time argument reads as 0.
	 */
	private long			delayTime = 3000;

	protected boolean initialized = false;
	protected int page = 1;

	public final void setQuickReturnListener(final QuickReturnListener quickReturnListener) {
		this.quickReturnListener = quickReturnListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.maintopicfragment,container,false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only activities that implement ScrollListener receive scroll positions; onDetach drops
		// the reference.
		if( activity instanceof ScrollListener )
			setListener((ScrollListener)activity);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userId = getArguments().getString("user_id");
		delayTime = getArguments().getLong("delay_time");
		headHeight = getArguments().getInt("head_height");
		
		// The exact class is compared, so only SimpleProfileListFragment, not its subclasses,
		// schedules its own delayed setup here.
		if( getClass() == SimpleProfileListFragment.class )
			getView().postDelayed(new DelayedLoadRunnable(this), delayTime);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		if( pendingTask != null ) {
			final PendingTask task = pendingTask;
			pendingTask = null;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	protected abstract void loadData(boolean isRefresh, LoadCallback loadCallback);
	protected abstract void loadData(LoadCallback callback);
	protected abstract boolean isSelf();
	protected abstract boolean isPrivate();

	public final void setupListView() {
		// Trace: a delayed first call, not yet initialized and deferred, leaves loaded false; a
		// later call after initialization sets it true. A first call with nothing deferred sets it
		// at once.
		if (!loaded) {
			if (initialized) {
				loaded = true;
			} else {
				if (!firstLoadDeferred) {
					loaded = true;
				}
			}
		}
		
		// initialized is set only at the end, so the view wiring runs once and only while the
		// fragment is attached.
		if( !initialized && isAdded() ) {
			listView = (NewMyListView)getView().findViewById(R.id.maintop_listview);
			listView.setLoadMoreState(3);
			listView.enableScrollCallback();
			listView.setHeaderEnabled(false);
			listView.setOnPullListener(new ListScrollListener(this));
			
			listView.setHeadBackground(getResources().getColor(R.color.transparent));
	        listView.setMoreBackground(R.color.color_eaeaea);
			
	        View header = LayoutInflater.from(getActivity()).inflate(
					R.layout.user_info_blank_header_view, listView, false);
			if( headHeight > 0 )
				header.setLayoutParams(
						new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headHeight));
	        listView.addHeaderView(header);
			
	        statusView = new StatusView(getActivity());
			listView.addFooterView(statusView);
			
			listView.setVisibility(View.VISIBLE);
			
			// This is the list's load-more view, not the blank header; setState resizes it under
			// the name headerView.
			headerView = listView.getMoreView();
			// Posted so the heights are read after the list has been laid out.
			listView.post(new HeaderSizeRunnable(this));
			
			listView.setLoadMoreState(3);

			statusView.setRetryListener(new StatusRetryClickListener(this));
			statusView.setNetworkListener(new FooterRetryClickListener(this));

			loadData(new DefaultLoadCallback(this));
			
			initialized = true;
		}
	}

	// Starts a refresh or a next-page load unless one of the same kind is already running
	void requestLoad(boolean isRefresh) {
		// A running refresh blocks both kinds of load, while a running page load blocks only
		// another page load.
		if( topLoading || !isRefresh && bottomLoading )
			return;

		// When offline, a toast is shown; for one's own profile, updateStatus(false) shows the
		// no-network footer (state 2).
		if( !CommonUtils.isNetworkConnected(getActivity()) ) {
			showErrorMessage(202);
			updateStatus(false);
		}
		else {
			if( isRefresh )
				topLoading = true;
			else {
				bottomLoading = true;

				setState(10);
			}

			loadData(isRefresh, new ListLoadCallback(this, isRefresh));
		}
	}
	
	/**
	 * hasData true gives state 4 for one's own profile, 12 for a private one and 11 otherwise.
	 * hasData false changes state only for one's own profile: 2 offline and 3 online.
	 */
	void updateStatus(boolean hasData) {
		if( hasData ) {
			if( isSelf() )
				setState(4);
			else if( isPrivate() )
				setState(12);
			else
				setState(11);
		}
		else {
			if( isSelf() ) {
				if( !CommonUtils.isNetworkConnected(getActivity()) )
					setState(2);
				else
					setState(3);
			}
		}
	}

	protected final UserInfoActivity getUserInfoActivity() {
		// Returns null unless the host is exactly UserInfoActivity.
		return getActivity() != null && getActivity().getClass() == UserInfoActivity.class ?
				(UserInfoActivity)getActivity() : null;
	}
	
	public final void postToUi(final Runnable task) {
		// The task is dropped when the fragment is not attached.
		if( isAdded() )
			getActivity().runOnUiThread(task);
	}

	protected final void showErrorMessage(final int errorStatus) {
		if( isAdded() )
			getActivity().runOnUiThread(new NetworkErrorToastRunnable(this, errorStatus));
	}

	// States below 10 drive the status footer, 10 and above the list's load-more view
	public final void setState(int state) {
		if( state >= 10 ) {
			// The tag must already hold an Integer from HeaderSizeRunnable; a null tag fails when
			// unboxed.
			if(headerView.getLayoutParams() != null)
				headerView.getLayoutParams().height = (Integer)headerView.getTag();
			collapseStatusView();
		}
		else {
			if(statusView.getLayoutParams() != null)
				statusView.getLayoutParams().height = (Integer)statusView.getTag();
			collapseHeader();
		}

		// The default footer background is used for states 1 and 10–12; states 2–4 switch it to
		// white.
		int resId = R.color.color_eaeaea;
		
		switch (state) {
		case 1:
			statusView.showLoading();
			break;
		case 2:
			statusView.showNoNetwork();
			resId = R.color.white;
			break;
		case 3:
			statusView.showLoadFailed();
			resId = R.color.white;
			break;
		case 4:
			statusView.showEmpty();
			resId = R.color.white;
			break;
		case 10:
			listView.setLoadMoreState(1);
			break;
		case 11:
			listView.setLoadMoreState(2);
			break;
		case 12:
			listView.setLoadMoreState(3);
			break;
		case 100:
			// State 100 collapses both views after the branch above has restored one.
			collapseHeader();
			collapseStatusView();
			break;
		}

		statusView.setBackgroundResource(resId);
		listView.postInvalidate();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	private void collapseHeader() {
		if( headerView.getLayoutParams() != null )
			headerView.getLayoutParams().height = 1;
	}
	
	private void collapseStatusView() {
		if( statusView.getLayoutParams() != null )
			statusView.getLayoutParams().height = 1;
	}
	
	public final void resetListView() {
		getActivity();
		MessageTextUtils.scrollToTop(listView);
	}
	
	@Override
	public final void onPageChanged(final int offset) {
		// Does nothing before the list exists, or when the offset is 0 and the list is already
		// scrolled past its first row. Otherwise it puts row 1, the row after the blank header, at
		// the given offset and requests a layout on the next pass.
		if( listView == null || offset == 0 && listView.getFirstVisiblePosition() > 0 )
			return;

		listView.setSelectionFromTop(1, offset);

		listView.post(new LayoutRequestRunnable(this));
	}
	
}
