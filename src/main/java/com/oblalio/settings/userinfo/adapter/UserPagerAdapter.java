/*
 * Supplies the user pages to a ViewPager from a list of fragments that are also
 * AbstractScrollListener instances. getItem records each fragment it hands out in a position-keyed
 * cache and attaches the scroll callback if one is set. getItemPosition reports fragments no
 * longer in the list as POSITION_NONE so the pager can drop them after a data change.
 */
package com.oblalio.settings.userinfo.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.oblalio.settings.ScrollListener;
import com.oblalio.settings.AbstractScrollListener;

import java.util.List;

public final class UserPagerAdapter extends FragmentPagerAdapter {
    private SparseArrayCompat fragmentCache;

    private List pages;

    private Context context;

    private ScrollListener callback;

    public UserPagerAdapter(Context context, FragmentManager fm,
                            List pages) {
        super(fm);
        this.context = context;
        this.fragmentCache = new SparseArrayCompat();
        this.pages = pages;
    }

    /**
     * 更新页面列表
     */
    public void setPages(List pages) {
        // Does not notify; notifyDataSetChanged is needed for the pager to refresh.
        this.pages = pages;
    }

    /**
     * Only fragments handed out by later getItem calls receive this callback.
     */
    public void setCallback(ScrollListener callback) {
        this.callback = callback;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // getItemCount on each page supplies the string resource id used for the tab title.
        return context
                .getString(((AbstractScrollListener) pages.get(position))
                        .getItemCount());
    }

    @Override
    public int getCount() {
        return (pages == null) ? 0 : pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        AbstractScrollListener fragment = (AbstractScrollListener) pages.get(position);
        fragmentCache.put(position, fragment);
        if (callback != null)
            fragment.setListener(callback);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        int index = pages == null ? -1 : pages.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    public SparseArrayCompat getFragmentCache() {
        return fragmentCache;
    }
}
