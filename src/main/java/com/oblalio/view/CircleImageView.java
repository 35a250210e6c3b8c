/*
 * Circular image view with a drop shadow. From Lollipop on it uses a plain oval background and
 * elevation; on older releases it uses a custom shadow shape, extra padding and a larger measured
 * size. Its animation callbacks go to one optional listener, and background color changes recolor
 * the oval's paint.
 */
package com.oblalio.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.animation.Animation;
import android.widget.ImageView;

final class CircleImageView extends ImageView {
   private Animation.AnimationListener animationListener;
   int shadowRadius;

   @TargetApi(Build.VERSION_CODES.LOLLIPOP)
   public CircleImageView(Context context) {
      super(context);
      // Sizes scale with density: at density 2 the circle is 80px wide, shadowRadius is 7px, the y
      // offset 3px and the elevation 8px.
      float density = this.getContext().getResources().getDisplayMetrics().density;
      int circleWidth = (int) (density * 20.0F * 2.0F);
      int yOffset = (int) (1.75F * density);
      int xOffset = (int) (0.0F * density);
      this.shadowRadius = (int) (3.5F * density);
      ShapeDrawable circle;
      if (supportsElevation()) {
         circle = new ShapeDrawable(new OvalShape());
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setElevation(4.0F * density);
         }
      } else {
         // The shape writes shadowRadius back into this view and draws the shadow ring around the
         // circle itself.
         OvalShape oval = new CircleShadowShape(this, shadowRadius, circleWidth);
         circle = new ShapeDrawable(oval);
         ViewCompat.setLayerType(this, 1, circle.getPaint());
         circle.getPaint().setShadowLayer((float) shadowRadius, (float) xOffset, (float) yOffset, 503316480);
         int padding = shadowRadius;
         // Padding keeps the content inside the shadow ring; onMeasure adds the same amount on
         // each side.
         this.setPadding(padding, padding, padding, padding);
      }

      circle.getPaint().setColor(-328966);
      this.setBackgroundDrawable(circle);
   }

   private static boolean supportsElevation() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
   }

   protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      if (!supportsElevation()) {
         // Adds the shadow ring on both sides only on the pre-Lollipop path, matching the padding
         // set in the constructor.
         this.setMeasuredDimension(this.getMeasuredWidth() + this.shadowRadius * 2, this.getMeasuredHeight() + this.shadowRadius * 2);
      }

   }

   public final void setAnimationListener(Animation.AnimationListener listener) {
      this.animationListener = listener;
   }

   public final void onAnimationStart() {
      super.onAnimationStart();
      if (this.animationListener != null) {
         this.animationListener.onAnimationStart(this.getAnimation());
      }

   }

   public final void onAnimationEnd() {
      super.onAnimationEnd();
      if (this.animationListener != null) {
         this.animationListener.onAnimationEnd(this.getAnimation());
      }

   }

   public final void setBackgroundColor(int color) {
      // Recolors the oval's paint instead of replacing the background; any other type of
      // background is left unchanged.
      if (this.getBackground() instanceof ShapeDrawable) {
         ((ShapeDrawable) this.getBackground()).getPaint().setColor(color);
      }
   }
}
