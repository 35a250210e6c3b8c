package com.oblalio.home.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblalio.home.TabInfo;

import java.util.List;

/**
 * Pager adapter over a shared list of tab objects, each of which must be a Fragment that also
 * implements TabInfo: getItem casts entries to Fragment, and getPageTitle resolves their title
 * resource through the owner. A null list counts as zero pages. setTabs only swaps the list, so
 * the caller must call notifyDataSetChanged.
 */
final class HomeTabPagerAdapter extends FragmentPagerAdapter  {
	
	final HomeTabFragment owner;

	private List			tabs;

	public HomeTabPagerAdapter(HomeTabFragment owner, FragmentManager fm, List tabs) {
		super(fm);
		this.owner = owner;
		this.tabs = tabs;
	}
	public void setTabs(List tabs){
	    this.tabs = tabs;
	}

	@Override
	public CharSequence getPageTitle(int position) {

	    return this.owner.getString(((TabInfo) tabs.get(position)).getTitleResId());

	}
	@Override
	public int getCount() {
	    if(null == tabs)
			return 0;
	    else
			return tabs.size();
	}

	@Override
	public Fragment getItem(int position) {
	    return (Fragment) tabs.get(position);
	}
}
