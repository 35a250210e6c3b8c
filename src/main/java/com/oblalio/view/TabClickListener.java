/*
 * Turns a tab click into a smooth ViewPager switch to that tab's index, found by matching the
 * clicked view among the strip's children.
 */
package com.oblalio.view;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
  final SlidingTabLayout layout;

  private TabClickListener(SlidingTabLayout slidingTabLayout) {
    this.layout = slidingTabLayout;
  }

  TabClickListener(SlidingTabLayout slidingTabLayout, byte b2) {
    this(slidingTabLayout);
  }

  public final void onClick(View v) {
    for (int i = 0; i < layout.tabStrip.getChildCount(); i++) {
      if (v == layout.tabStrip.getChildAt(i)) {
        // Clicking the first tab while page 0 is already shown also reaches tabClickListener
        // before the page change.
        if (i == 0 && layout.viewPager.getCurrentItem() == 0 && layout.tabClickListener != null) {
          layout.tabClickListener.onClick(v);
        }
        SlidingTabLayout.notifyTabClick(layout);
        layout.viewPager.setCurrentItem(i, true);
        return;
      }
    }
  }
}
