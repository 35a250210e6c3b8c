/*
 * Scales banner pages during a swipe so the centered page is full size and pages further out
 * shrink, never below 92%. The owning video banner installs it on its pager.
 */
package com.oblalio.home.homepage;

import android.support.v4.view.ViewPager;
import android.view.View;

public final class BannerPageTransformer implements ViewPager.PageTransformer {
	private final HomePagePlayVideoBanner owner;

    public BannerPageTransformer(HomePagePlayVideoBanner view) {
        owner = view;
    }

    @Override
    public final void transformPage(View view, float position) {
        // Every branch applies this same factor, so the scale depends only on distance from
        // center: position 0.05 gives 0.95, while 0.5 gives max(0.92, 0.5) = 0.92.
        float scaleFactor = Math.max(0.92f, 1 - Math.abs(position));
        if (position < -1f) {
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else if (position < 0) {
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else if (position < 1) {
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else if (position >= 1f) {
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }
}
