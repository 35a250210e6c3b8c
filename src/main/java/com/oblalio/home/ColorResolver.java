/*
 * Gives a TabCustomizer its tab colors. For each index it looks up, as a color resource, the value
 * the pager adapter's getOfferRewardCounts() holds at that index.
 */
package com.oblalio.home;

import com.oblalio.view.TabCustomizer;

final class ColorResolver implements TabCustomizer {
    
    final HomeActivity activity;
    
    ColorResolver(HomeActivity activity){
        this.activity = activity;
    }

    @Override
    public final int getColor(int index) {
        return activity.getResources().getColor(activity.pagerAdapter.getOfferRewardCounts()[index]);
    }
}
