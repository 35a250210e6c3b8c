/*
 * Supplies the pager's pages from a list of fragments held by reference, so changes to the
 * caller's list show here. getPageTitle casts each entry to TabInfo for its title resource, and
 * getCount returns 0 for a null list. setFragments only swaps the reference, leaving
 * notifyDataSetChanged to the caller.
 */
package com.oblalio.home.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblalio.home.TabInfo;

import java.util.List;

final class HomePagerAdapter extends FragmentPagerAdapter {

    final HomeGamePagerFragment owner;

    /**
     * 页面Fragment列表
     */
    private List fragments;

    public HomePagerAdapter(HomeGamePagerFragment homeGamePagerFragment, FragmentManager fragmentmanager, List list) {
        super(fragmentmanager);
        owner = homeGamePagerFragment;
        fragments = list;
    }


    public final void setFragments(List list) {

        fragments = list;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        return owner.getString(((TabInfo) fragments.get(i)).getTitleResId());
    }

    @Override
    public final int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public final Fragment getItem(int pos) {
        return (Fragment) fragments.get(pos);
    }
}
