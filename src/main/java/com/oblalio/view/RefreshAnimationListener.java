/*
 * Settles the swipe refresh state when the circle's animation ends. If refreshing, it starts the
 * spinner and notifies the listener; otherwise it stops, hides and resets the circle.
 */
package com.oblalio.view;

import android.view.View;
import android.view.animation.Animation;

import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;

final class RefreshAnimationListener implements Animation.AnimationListener {
   final SwipeRefreshLayout layout;

   RefreshAnimationListener(SwipeRefreshLayout layout) {
      this.layout = layout;
   }

   public final void onAnimationStart(Animation animation) {
   }

   public final void onAnimationRepeat(Animation animation) {
   }

   public final void onAnimationEnd(Animation animation) {
      if(this.layout.refreshing) {
         this.layout.progressDrawable.setAlpha(255);
         this.layout.progressDrawable.start();
         // The listener runs only when a network is connected. Without one, refreshing is switched
         // off, with a no-network toast first when showNoNetworkToast is set.
         if(this.layout.notifyListener && this.layout.refreshListener != null) {
            if (CommonUtils.isNetworkConnected(this.layout.getContext())) {
                this.layout.refreshListener.onRefresh();
            } else if (this.layout.showNoNetworkToast) {
                ToastDialogs.showToast(this.layout.getContext(), this.layout.getContext().getString(R.string.comm_error_no_network));
                this.layout.setRefreshingState(false);
            } else {
                this.layout.setRefreshingState(false);
            }
         }
      } else {
         this.layout.progressDrawable.stop();
         this.layout.circleView.setVisibility(View.GONE);
         SwipeRefreshLayout.finishReset(this.layout);
         if(this.layout.scaleMode) {
            SwipeRefreshLayout.setOffsetProgress(this.layout, 0.0F);
         } else {
            // Outside scale mode the circle is moved back by its distance to originalOffsetTop, so
            // from 30 to -40 the move is -70.
            SwipeRefreshLayout.setTargetOffset(this.layout, this.layout.originalOffsetTop - this.layout.currentTargetOffsetTop, true);
         }
      }

      // Runs on both paths, so the stored offset matches where the circle actually ended up.
      this.layout.currentTargetOffsetTop = this.layout.circleView.getTop();
   }
}
