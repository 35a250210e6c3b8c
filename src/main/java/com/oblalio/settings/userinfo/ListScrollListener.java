/*
 * Pull and scroll handler for a UserInfoListFragment's list. Pull-to-refresh requests a refresh.
 * Load-more requests the next page only when isPrivate() is true and is ignored otherwise. Each
 * scroll reports the first visible row and the fragment's index in its activity to the scroll
 * listener. Scroll events reach the quick-return listener only after the fragment is marked
 * loaded.
 */
package com.oblalio.settings.userinfo;

import android.widget.AbsListView;

import com.oblalio.view.OnPullListener;

final class ListScrollListener implements OnPullListener {
		final UserInfoListFragment UserInfoListFragment;

		ListScrollListener(final UserInfoListFragment fragment) {
			UserInfoListFragment = fragment;
		}

		@Override
		public final void onRefresh() {
			UserInfoListFragment.requestLoad(true);
		}

		@Override
		public final void onLoadMore() {
			if( !UserInfoListFragment.isPrivate() )
				return;

			UserInfoListFragment.requestLoad(false);
		}

		@Override
		public final void onScrollStateChanged(AbsListView listView, int scrollState) {
			if( UserInfoListFragment.quickReturnListener != null && UserInfoListFragment.loaded )
				UserInfoListFragment.quickReturnListener.onScrollStateChanged(listView, scrollState);
		}

		@Override
		public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if( UserInfoListFragment.listener != null )
				UserInfoListFragment.listener.onScrollPosition(view, firstVisibleItem, 
						UserInfoListFragment.getUserInfoActivity().indexOfFragment(UserInfoListFragment));

			if( UserInfoListFragment.quickReturnListener != null && UserInfoListFragment.loaded )
				UserInfoListFragment.quickReturnListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
