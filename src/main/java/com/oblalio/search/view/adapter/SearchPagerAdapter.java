/*
 * Feeds a result pager from a list of fragments held as plain objects, and titles each page from a
 * fixed table of five string resources.
 */
package com.oblalio.search.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblalio.group.dd.R;
import com.oblalio.search.SearchMoreActivity;

import java.util.List;

/**
 * The five result pages of the search: summary, games, users, programmes and videos.
 */
public final class SearchPagerAdapter extends FragmentPagerAdapter {

	private static final int[] TITLES = { R.string.search_tab_all, R.string.search_tab_game,
			R.string.search_tab_user, R.string.search_tab_setting, R.string.search_tab_video };

	private final SearchMoreActivity activity;
	/**
	 * Every element must be a Fragment, because getItem casts it.
	 */
	private List<Object> fragments;

	public SearchPagerAdapter(SearchMoreActivity activity, FragmentManager fm, List<Object> fragments) {
		super(fm);
		this.activity = activity;
		this.fragments = fragments;
	}

	public void setFragments(List<Object> fragments) {
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives an empty pager instead of an exception.
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Pages past the title table get an empty title; with six fragments, position 5 would show
		// an empty title.
		return position < TITLES.length ? activity.getString(TITLES[position]) : "";
	}
}
