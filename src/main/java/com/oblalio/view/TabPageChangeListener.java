/*
 * Relays ViewPager page events first to the tab strip's indicator and the layout's scroll
 * position, then to an optional outer page listener.
 */
package com.oblalio.view;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class TabPageChangeListener implements OnPageChangeListener {
  final SlidingTabLayout layout;

  private TabPageChangeListener(SlidingTabLayout slidingTabLayout) {
    this.layout = slidingTabLayout;
  }

  TabPageChangeListener(SlidingTabLayout slidingTabLayout, byte b2) {
    this(slidingTabLayout);
  }

  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    int tabCount = layout.tabStrip.getChildCount();
    // Out-of-range positions and an empty strip are dropped entirely, so neither the strip nor the
    // outer listener sees them.
    if (tabCount != 0 && position >= 0 && position < tabCount) {
      layout.tabStrip.updateScrollPosition(position, positionOffset);
      if (layout.pageChangeListener != null) {
        layout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }
    }
  }

  public final void onPageScrollStateChanged(int state) {
    if (layout.pageChangeListener != null) {
      layout.pageChangeListener.onPageScrollStateChanged(state);
    }
  }

  public final void onPageSelected(int position) {
    // A selection resets the partial offset to 0, snapping the indicator to the chosen tab before
    // scrolling to it.
    layout.tabStrip.updateScrollPosition(position, 0.0f);
    layout.scrollToTab(position);
    if (layout.pageChangeListener != null) {
      layout.pageChangeListener.onPageSelected(position);
    }
  }
}
