/*
 * Serves ranking pages to a ViewPager from a list of fragments held by reference. getItem casts
 * each entry to Fragment, and a null list counts as zero pages.
 */
package com.oblalio.video.ranking.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 排行榜页的适配器
 */
public class RankingPagerAdapter extends FragmentPagerAdapter {

	private final List fragments;

	public RankingPagerAdapter(FragmentManager fm, List fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
