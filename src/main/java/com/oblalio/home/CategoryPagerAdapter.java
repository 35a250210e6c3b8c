/*
 * Feeds the category screen's ViewPager from a SparseArrayCompat of fragments. A page position
 * maps to the array's index order through valueAt, not to its keys, and the page count is the
 * array's size.
 */
package com.oblalio.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.oblalio.home.activity.SortFragmentActivity;

/**
 * The pages of the category screen, kept in a SparseArrayCompat in key order.
 */
public final class CategoryPagerAdapter extends FragmentPagerAdapter {

    private final SparseArrayCompat fragments;

    public CategoryPagerAdapter(SortFragmentActivity activity, FragmentManager fm, SparseArrayCompat fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // For example, position 2 returns the third entry in ascending key order, whatever that
        // key is.
        return (Fragment) fragments.valueAt(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
