/*
 * Click handler for the first tab: it smoothly moves the pager to the position the recommend
 * fragment reports, unless that page is already current.
 */
package com.oblalio.home.fragment;

import android.view.View;

final class UpperTabClickListener implements View.OnClickListener {

    final HomeGamePagerFragment owner;

    UpperTabClickListener(HomeGamePagerFragment homeGamePagerFragment) {
        owner = homeGamePagerFragment;
    }

    @Override
    public final void onClick(View v) {
        if (owner.recommendFragment.getNormalIconResId() != owner.viewPager.getCurrentItem()) {
            owner.viewPager.setCurrentItem(owner.recommendFragment.getNormalIconResId(), true);
        }
    }
}
