/*
 * Feeds HomeGameFragment's tab list to its ViewPager. Each element must be both a Fragment and a
 * TabInfo: pages come from the cast to Fragment, and titles come from the TabInfo's title
 * resource, resolved with the application context. A null list gives zero pages. After
 * setFragments the caller must call notifyDataSetChanged, as DelayedInitTask does.
 */
package com.oblalio.home.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblalio.comm.WemeApplication;
import com.oblalio.home.TabInfo;

import java.util.List;

/**
 * 首页-游戏的viewpager适配器
 * 
 */
final class HomeGamePagerAdapter extends FragmentPagerAdapter {

	final HomeGameFragment homeGameFragment;
	public HomeGamePagerAdapter(HomeGameFragment homeGameFragment, FragmentManager fm, List fragments) {
		super(fm);
		this.homeGameFragment = homeGameFragment;
		this.fragments = fragments;
	}

	private List fragments;

	public void setFragments(List fragments) {
		this.fragments = fragments;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return WemeApplication.appContext.getString(((TabInfo) fragments.get(position)).getTitleResId());
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}
}
