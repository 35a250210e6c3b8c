/*
 * Finishes HomeGameFragment's setup when the 1500 ms post from onActivityCreated fires. It sizes
 * the status-bar spacer, wires the search icon, rebuilds the two-page tab list, and then either
 * creates the pager adapter and tab strip or refreshes them. For a signed-out user it also
 * schedules GameTabPageCallback to move the pager. All the state it reads and writes lives in
 * fields of the given fragment.
 */
package com.oblalio.home.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.oblalio.aini.LoginStateUtil;
import com.oblalio.comm.BaseActivity;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.message.manager.DelayScheduler;

final class DelayedInitTask implements Runnable {

    final HomeGameFragment fragment;

    DelayedInitTask(HomeGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The spacer takes the status bar's height only when a height is known and tinting is on;
        // otherwise it is hidden so no blank strip shows.
        if (fragment.emptyView != null) {
            if (BaseActivity.statusBarHeight != 0 && BaseActivity.isTintStatusbar) {
                fragment.emptyView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, BaseActivity.statusBarHeight);
                fragment.emptyView.setLayoutParams(params);
            } else {
                fragment.emptyView.setVisibility(View.GONE);
            }
        }
        fragment.searchIconLayout.setOnClickListener(new SearchClickListener(fragment));
        HomeGameFragment.selectedPage = 0;
        // Clearing before adding keeps the list at exactly two entries, the upper fragment at
        // index 0 and the game fragment at 1, which onPageSelected relies on. Existing instances
        // are reused, so a rerun adds no duplicates.
        fragment.tabFragments.clear();
        if (fragment.uperFragment == null) {
            fragment.uperFragment = new HomeTabFragment();
        }
        fragment.tabFragments.add(fragment.uperFragment);
        if (fragment.gameFragment == null) {
            fragment.gameFragment = new HomeGamePagerFragment();
        }
        fragment.tabFragments.add(fragment.gameFragment);
        if (fragment.pagerAdapter == null) {
            fragment.pagerAdapter = new HomeGamePagerAdapter(fragment, fragment.getChildFragmentManager(), fragment.tabFragments);
            fragment.viewPager.setAdapter(fragment.pagerAdapter);
            // With two pages the limit is 2, so neither page is torn down while the other is
            // shown.
            fragment.viewPager.setOffscreenPageLimit(fragment.pagerAdapter.getCount());
            fragment.tabStrip.setIndicatorOffset(-1f);
            fragment.tabStrip.setTextSize(CommonUtils.dpToPx(fragment.getActivity(), 12.0F));
            fragment.tabStrip.setSelectedTypefaceBold();
            fragment.tabStrip.setSelectedTextSize(CommonUtils.dpToPx(fragment.getActivity(), 17.0F));
            fragment.tabStrip.setViewPager(fragment.viewPager);
            fragment.tabStrip.setOnPageChangeListener(fragment);
        } else {
            // The adapter already holds this same list object, but it is set again and notified so
            // the pager and tab strip rebuild after the clear.
            fragment.pagerAdapter.setFragments(fragment.tabFragments);
            fragment.pagerAdapter.notifyDataSetChanged();
            fragment.viewPager.setOffscreenPageLimit(fragment.pagerAdapter.getCount());
            fragment.tabStrip.populateTabStrip();
        }
        // The scheduler gets the current time, a 50 ms value and a callback that selects a page.
        if (!LoginStateUtil.isLoggedIn(fragment.getContext())) {
            DelayScheduler.schedule(System.currentTimeMillis(), 50L,
                    new GameTabPageCallback(fragment));
        }
    }
}
