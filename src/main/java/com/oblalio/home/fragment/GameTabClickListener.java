/*
 * Click handler for the second tab: it smoothly moves the pager to the boutique fragment's
 * position, 1, unless that page is already showing.
 */
package com.oblalio.home.fragment;

import android.view.View;

final class GameTabClickListener implements View.OnClickListener {

    final HomeGamePagerFragment owner;

    GameTabClickListener(HomeGamePagerFragment homeGamePagerFragment) {
        owner = homeGamePagerFragment;
    }

    @Override
    public final void onClick(View v) {
        if (owner.boutiqueFragment.getNormalIconResId() != owner.viewPager.getCurrentItem()) {
            owner.viewPager.setCurrentItem(owner.boutiqueFragment.getNormalIconResId(), true);
        }
    }
}
