/*
 * FragmentPagerAdapter over a list GameTabFragment supplies, where every item must be both a
 * Fragment and a TabInfo, since getItem and getPageTitle cast to them. Titles are each page's
 * getTitleResId resolved through the owner's getString. setPages only swaps the list, so the owner
 * calls notifyDataSetChanged after it.
 */
package com.oblalio.home.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblalio.home.TabInfo;

import java.util.List;

final class TabPagerAdapter extends FragmentPagerAdapter
{

    final GameTabFragment owner;
    private List          pages;
    

    public TabPagerAdapter( GameTabFragment gameTabFragment,
            FragmentManager fragmentmanager, List list)
    {
        super(fragmentmanager);
        owner = gameTabFragment;
        pages = list;
    }

    public final void setPages(List list)
    {
        pages = list;
    }

    public final CharSequence getPageTitle(int i)
    {
        return owner.getString(((TabInfo) pages.get(i)).getTitleResId());
    }

    public final int getCount()
    {
        // A null list counts as zero pages.
        return pages == null ? 0 : pages.size();
    }

    public final Fragment getItem(int i)
    {
        return (Fragment) pages.get(i);
    }
}
