/*
 * A Scroller that logs each requested scroll duration multiplied by durationScale and then starts
 * the scroll with that value.
 */
package com.oblalio.settings.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.oblalio.comm.util.AppLog;

public final class ScaledScroller extends Scroller {
  /**
   * Nothing in this class changes the factor, so with 1.0 a duration of 250 stays 250; the int
   * cast drops any fraction.
   */
  private double durationScale = 1.0;

  public ScaledScroller(Context paramContext, Interpolator paramInterpolator) {
    super(paramContext, paramInterpolator);
  }

  @Override
  public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
    AppLog.logInfo("ivo", "", "SCROLL DURATION # " + (int)(duration * durationScale));
    super.startScroll(startX, startY, dx, dy, (int)(duration * durationScale));
  }
}
