package com.oblalio.home.holder;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.oblalio.home.HomeActivity;

/**
 * Reports press and release to the tab callback and flips HomeActivity.isTouchActive. It returns
 * false so the click listener still fires.
 */
final class RelatedVideoTouchListener implements View.OnTouchListener {
    final RelatedVideoHolder holder;

    RelatedVideoTouchListener(RelatedVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final boolean onTouch(View view, MotionEvent event) {
        if (holder.callback != null) {
            // 0 is ACTION_DOWN, 2 ACTION_MOVE, 1 ACTION_UP and 3 ACTION_CANCEL, which is handled
            // like a release.
            if (event.getAction() == 0 || event.getAction() == 2) {
                holder.callback.onTabSelected(224);
                HomeActivity.isTouchActive = false;
            } else if (event.getAction() == 1 || event.getAction() == 3) {
                holder.callback.onTabUnselected(226);
                HomeActivity.isTouchActive = true;
            }
        }
        return false;
    }
}
