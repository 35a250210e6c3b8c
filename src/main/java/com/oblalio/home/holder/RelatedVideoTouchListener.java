/*
 * Watches touches on a related-video row and tells the tab callback and HomeActivity when a press
 * starts or ends. It returns false, so the row still gets its normal click handling.
 */
package com.oblalio.home.holder;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.oblalio.home.HomeActivity;

final class RelatedVideoTouchListener implements View.OnTouchListener {
    final RelatedVideoHolder holder;

    RelatedVideoTouchListener(RelatedVideoHolder holder) {
        this.holder = holder;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final boolean onTouch(View view, MotionEvent event) {
        if (holder.callback != null) {
            // ACTION_CANCEL is handled like a release.
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                holder.callback.onTabSelected(224);
                HomeActivity.isTouchActive = false;
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                holder.callback.onTabUnselected(226);
                HomeActivity.isTouchActive = true;
            }
        }
        return false;
    }
}
