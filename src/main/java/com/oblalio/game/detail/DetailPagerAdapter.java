/*
 * Pages the detail screen's tab fragments and titles each tab from the string resource its
 * getItemCount returns. It keeps its own copy of the fragment list and its scroll listener, and
 * each list later given to setFragments receives that same listener. Ids fixed per fragment class,
 * together with POSITION_NONE for fragments no longer listed, let the pager keep or drop fragments
 * when the list changes.
 */
package com.oblalio.game.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.oblalio.settings.AbstractScrollListener;
import com.oblalio.settings.ScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail page's tabs; each tab keeps its own id, so tabs that come and go keep their state.
 */
final class DetailPagerAdapter extends FragmentPagerAdapter {

	final GameDetailActivity activity;
	private List fragments = new ArrayList();
	private ScrollListener scrollListener;

	DetailPagerAdapter(GameDetailActivity activity, FragmentManager fm, List fragments) {
		super(fm);
		this.activity = activity;
		setFragments(fragments);
	}

	final void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
		for (Object fragment : fragments) {
			((AbstractScrollListener) fragment).setListener(listener);
		}
	}

	final void setFragments(List fragments) {
		// Copies the list so that later changes to the caller's list do not shift pages, then
		// reattaches any stored listener to the new fragments.
		this.fragments = new ArrayList(fragments);
		if (scrollListener != null) {
			setScrollListener(scrollListener);
		}
	}

	/**
	 * The tabs by position.
	 */
	final SparseArrayCompat getFragments() {
		SparseArrayCompat array = new SparseArrayCompat(fragments.size());
		for (int i = 0; i < fragments.size(); i++) {
			array.put(i, fragments.get(i));
		}
		return array;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids are fixed by class, not position: InfoTabFragment 0, GameVideoFragment 1, anything
		// else 2. A tab therefore keeps its id, and with it its existing fragment, after an
		// earlier tab is removed.
		Object fragment = fragments.get(position);
		if (fragment instanceof InfoTabFragment) {
			return 0;
		}
		return fragment instanceof GameVideoFragment ? 1 : 2;
	}

	@Override
	public int getItemPosition(Object object) {
		int index = fragments.indexOf(object);
		// A fragment no longer in the list reports POSITION_NONE so the pager removes it; a listed
		// one reports its current index.
		return index < 0 ? POSITION_NONE : index;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.getString(((AbstractScrollListener) fragments.get(position)).getItemCount());
	}
}
