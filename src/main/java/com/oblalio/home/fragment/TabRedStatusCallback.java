/*
 * Takes the red-status Bundle requested in HomeGameFragment.onResume and stores its two counts and
 * two max video ids in the fragment. It then updates the host's badge, and replies after the first
 * may also steer the pager to the upper page and choose its inner tab.
 */
package com.oblalio.home.fragment;

import android.os.Bundle;

import com.oblalio.comm.callback.ResultCallback;
import com.oblalio.home.PositionCallback;

final class TabRedStatusCallback implements ResultCallback {

    final HomeGameFragment fragment;

    TabRedStatusCallback(HomeGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        Bundle bundle = (Bundle) result;
        // A missing int key reads as 0 and a missing string as null.
        fragment.uperRedCount = bundle.getInt("uperRedStatus");
        fragment.gameRedCount = bundle.getInt("gameRedStatus");
        fragment.uperMaxVideoId = bundle.getString("upuserMaxVideoId");
        fragment.gameMaxVideoId = bundle.getString("gameMaxVideoId");
        // The badge is only raised here, never cleared; clearing happens in reloadData. Counts 2
        // and 3 send 5 at the fragment's tab index.
        if ((fragment.uperRedCount > 0 || fragment.gameRedCount > 0) && fragment.getActivity() != null && fragment.getActivity() instanceof PositionCallback) {
            ((PositionCallback) fragment.getActivity()).onPositionChanged(fragment.getNormalIconResId(), fragment.uperRedCount + fragment.gameRedCount);
        }
        // 首次加载只更新红点，不切换页面
        if (fragment.firstLoad) {
            fragment.firstLoad = false;
            return;
        }
        // The inner tab follows the counts: upper 0 and game 3 selects tab 1, upper 2 and game 0
        // selects tab 0, and both nonzero keeps the current tab.
        int newfloorCount = fragment.uperRedCount + fragment.gameRedCount;
        if (newfloorCount > 0 && fragment.uperFragment != null) {
            fragment.uperFragment.refreshTabs(fragment.uperRedCount, fragment.gameRedCount);
            if (fragment.viewPager.getCurrentItem() != fragment.uperFragment.getNormalIconResId()) {
                fragment.viewPager.setCurrentItem(fragment.uperFragment.getNormalIconResId(), true);
            }
            if (fragment.uperRedCount == 0) {
                fragment.uperFragment.selectTab(1);
            } else if (fragment.gameRedCount == 0) {
                fragment.uperFragment.selectTab(0);
            }
        }
    }

    @Override
    public void onFailure(Object result) {
    }
}
