/*
 * Relays ViewPager callbacks to the view's optional pageChangeListener and slides the view's
 * cursor to the selected tab. onPageScrolled keeps currentPosition up to date, and onPageSelected
 * measures the jump from it. Each tab step is worth 2 × cursorWidth in cursorOffset. After the
 * animation starts it marks the tab selected and refreshes the tabs.
 */
package com.oblalio.settings.view;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

final class TopPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final ViewPageTopView view;

  private TopPageChangeListener(ViewPageTopView paramViewPageTopView)
  {
    this.view = paramViewPageTopView;
  }

  // package-visible entry point to the private constructor
  TopPageChangeListener(ViewPageTopView paramViewPageTopView, byte paramByte)
  {
    this(paramViewPageTopView);
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
    this.view.currentPosition = position;
    if (this.view.pageChangeListener != null)
      this.view.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
  }

  @Override
  public final void onPageSelected(int position)
  {
    TranslateAnimation localTranslateAnimation;
    if (this.view.pageChangeListener != null)
      this.view.pageChangeListener.onPageSelected(position);
    // Signed number of tabs moved from the last scrolled position.
    int i = position - this.view.currentPosition;
    if (Math.abs(i) == -1 + this.view.tabCount)
    {
      if (i > 0)
      {
        // Jump from the first tab to the last: with tabCount 3 and cursorWidth 50, the offset
        // becomes 200 and the cursor slides from 0 to 200. The reverse jump slides from 200 back
        // to 0.
        this.view.cursorOffset = (2 * this.view.cursorWidth * (-1 + this.view.tabCount));
        localTranslateAnimation = new TranslateAnimation(0.0F, this.view.cursorOffset, 0.0F, 0.0F);
      }
      else
      {
        localTranslateAnimation = new TranslateAnimation(2 * this.view.cursorWidth * (-1 + this.view.tabCount), 0.0F, 0.0F, 0.0F);
        this.view.cursorOffset = 0;
      }
    }
    else if (i > 0)
    {
      localTranslateAnimation = new TranslateAnimation(this.view.cursorOffset, this.view.cursorOffset + 2 * this.view.cursorWidth * i, 0.0F, 0.0F);
      this.view.cursorOffset += i * (2 * this.view.cursorWidth);
    }
    else
    {
      // Backward moves use the absolute target: moving to position 1 with cursorWidth 50 ends at
      // 100.
      localTranslateAnimation = new TranslateAnimation(this.view.cursorOffset, 2 * this.view.cursorWidth * position, 0.0F, 0.0F);
      this.view.cursorOffset = (position * (2 * this.view.cursorWidth));
    }
    this.view.setSelectedTab(position);
    this.view.refreshTabs();
    // Keeps the cursor drawn at its end point, since a view animation does not move the view
    // itself.
    localTranslateAnimation.setFillAfter(true);
    localTranslateAnimation.setDuration(300L);
    this.view.cursorView.startAnimation(localTranslateAnimation);
  }

  @Override
  public final void onPageScrollStateChanged(int i)
  {
    if (this.view.pageChangeListener != null)
      this.view.pageChangeListener.onPageScrollStateChanged(i);
  }
}
