/*
 * Moves the refresh circle toward the spinner's resting offset, using spinnerFinalOffset directly
 * when a custom start is set, while shrinking the arrow from full size to zero.
 */
package com.oblalio.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class MoveToTargetAnimation extends Animation{
   final SwipeRefreshLayout layout;

   MoveToTargetAnimation(SwipeRefreshLayout layout) {
      this.layout = layout;
   }

   public final void applyTransformation(float interpolatedTime, Transformation transformation) {
      int targetTop;
      if(!this.layout.usingCustomStart) {
         targetTop = (int)(this.layout.spinnerFinalOffset - Math.abs(this.layout.originalOffsetTop));
      } else {
         targetTop = (int)this.layout.spinnerFinalOffset;
      }

      int from = this.layout.from;
      // Interpolated position minus current top gives a delta: spinnerFinalOffset 64,
      // originalOffsetTop -40, from -40, time 0.5 and top -20 yield target 24 and offset 12.
      int offset = (int)((targetTop - this.layout.from) * interpolatedTime) + from - this.layout.circleView.getTop();
      SwipeRefreshLayout.setTargetOffset(this.layout, offset, false);
      this.layout.progressDrawable.setArrowScale(1.0F - interpolatedTime);
   }
}
