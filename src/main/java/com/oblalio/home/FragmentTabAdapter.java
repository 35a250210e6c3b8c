/*
 * Pager adapter that serves tabs from a sparse array keyed by tab id, where each value is a
 * TabInfo that must also be a BaseFragment. The constructor walks the array once and copies each
 * tab's title and counts into separate sparse arrays under the same keys. Nothing refreshes these
 * copies later. Pager positions map to keys in ascending key order, so position i is the i-th
 * smallest key.
 */
package com.oblalio.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.util.SparseIntArray;

import com.oblalio.home.fragment.BaseFragment;

public final class FragmentTabAdapter extends FragmentStatePagerAdapter{

    /**
     * The constructor replaces this initial value with the given array, which then decides the tab
     * count, order and fragments.
     */
    private SparseArrayCompat<TabInfo> fragments = new SparseArrayCompat<TabInfo>();
    private SparseArrayCompat<String> titles = new SparseArrayCompat<String>();
    
    private SparseIntArray essenceCounts = new SparseIntArray();
    private SparseIntArray rewardCounts = new SparseIntArray();
    private SparseIntArray offerRewardCounts = new SparseIntArray();
    private SparseIntArray solvedCounts = new SparseIntArray();
    
    public FragmentTabAdapter(Context context, FragmentManager fm, 
         SparseArrayCompat<TabInfo> fragments) {
        super(fm);
        this.fragments = fragments;
        buildTitles(context);
    }

    @Override
    public final Fragment getItem(int position) {
       return getFragmentAt(position);
    }
    
    private void buildTitles(Context context) {
        for(int i = 0, size = fragments.size(); i < size; i++) {
            int key= fragments.keyAt(i);
            TabInfo info = fragments.valueAt(i);
            titles.put(key, context.getString(info.getTitleResId()));
            
            essenceCounts.put(key, info.getEssenceCount());
            rewardCounts.put(key, info.getRewardCount());
            offerRewardCounts.put(key, info.getOfferRewardCount());
            solvedCounts.put(key, info.getTabType());
        }
    }
    
    /**
     * Returns the counts in ascending key order, which matches pager positions because both arrays
     * share the same keys. For keys {2, 5}, result[0] is key 2's count.
     */
    public final int[] getEssenceCounts(){
        int[] result = new int[essenceCounts.size()];
        for(int i = 0, size = essenceCounts.size(); i < size ; i++){
            result[i] = essenceCounts.valueAt(i);
        }
        return result;
    }
    
    public final int[] getRewardCounts(){
        int[] result = new int[rewardCounts.size()];
        for(int i = 0, size = rewardCounts.size(); i < size ; i++){
            result[i] = rewardCounts.valueAt(i);
        }
        return result;
    }
    
    public final int[] getOfferRewardCounts(){
        int[] result = new int[offerRewardCounts.size()];
        for(int i = 0, size = offerRewardCounts.size(); i < size ; i++){
            result[i] = offerRewardCounts.valueAt(i);
        }
        return result;
    }

    /**
     * The position must lie in 0 to getCount()-1. A TabInfo that is not a BaseFragment makes this
     * throw ClassCastException.
     */
    public final BaseFragment getFragmentAt(int position){
        TabInfo info = fragments.valueAt(position);
        if(info instanceof BaseFragment){
            return (BaseFragment) info;
        }else{
            throw new ClassCastException(info.getClass().getSimpleName() + 
                    " should extends BaseFragment ");
        }
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Titles are stored by key, so the position is turned into its key first.
        return titles.get(fragments.keyAt(position));
    }

    public final int getKeyAt(int position){
        return fragments.keyAt(position);
    }

    public final int indexOfKey(int key){
        return fragments.indexOfKey(key);
    }
}
