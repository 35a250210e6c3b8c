/*
 * Pager adapter whose pages come from a sparse array; the constructor stores one NotifyFragment
 * under key -1, so the count is one. getItem and getFragmentAt read the array by index through
 * valueAt, not by key, and getFragmentAt throws ClassCastException naming the class when a stored
 * value is not a BaseFragment.
 */
package com.oblalio.settings.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.oblalio.home.TabInfo;
import com.oblalio.home.fragment.BaseFragment;
import com.oblalio.notify.NotifyFragment;

public final class HomePagerAdapter extends FragmentStatePagerAdapter
{
    
    private SparseArrayCompat fragments = new SparseArrayCompat();
    
    @Override
    public Fragment getItem(int position)
    {
        return getFragmentAt(position);
    }
    
    public HomePagerAdapter(FragmentManager fm)
    {
        super(fm);
        this.fragments.put(-1, NotifyFragment.newInstance());
    }
    
    public BaseFragment getFragmentAt(int location)
    {
        // valueAt goes by sorted key order, so position 0 is the entry with the smallest key, here
        // -1.
        TabInfo result = (TabInfo) this.fragments.valueAt(location);
        if (result instanceof BaseFragment)
        {
            return (BaseFragment) result;
        }
        else
        {
            throw new ClassCastException(new StringBuilder(String.valueOf(result.getClass().getSimpleName())).append(" should extends BaseFragment ").toString());
        }
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

}
