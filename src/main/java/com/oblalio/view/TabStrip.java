/*
 * Row of tabs that draws a divider line and a sliding selection indicator along its edges.
 * updateScrollPosition stores the selected index and the fraction of the way to the next tab. From
 * these, onDraw interpolates the indicator's edges and color, narrowing it to 60dp when the span
 * is wider. Colors come from a set TabCustomizer or, if none is set, a one-color default, and
 * borderMode decides where the divider goes.
 */
package com.oblalio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.oblalio.group.dd.R;

final class TabStrip extends LinearLayout {
   private TabCustomizer colorizer;
   private final ArrayColorProvider defaultColorizer;
   private final Paint dividerPaint;
   private final int dividerColor;
   /**
    * 0 draws nothing, 1 draws a top divider and 2 a bottom divider; other values draw no divider
    * but still draw the indicator.
    */
   private int borderMode;
   private final Paint bottomBorderPaint;
   private final int bottomBorderColor;
   private final int bottomBorderThickness;
   /**
    * Index of the tab the indicator starts from; selectionOffset holds the fraction of the way
    * toward the next tab.
    */
   private int selectedPosition;
   private final Paint indicatorPaint;
   private final int indicatorThickness;
   private float selectionOffset;
   private boolean indicatorEnabled;
   private boolean equalWidth;

   private TabStrip(Context paramContext, byte param2) {
      super(paramContext, null);
      this.borderMode = 0;
      this.indicatorEnabled = true;
      this.setWillNotDraw(false);
      float density = this.getResources().getDisplayMetrics().density;
      int data = new TypedValue().data;
      this.bottomBorderColor = Color.argb(38, Color.red(data), Color.green(data), Color.blue(data));
      this.defaultColorizer = new ArrayColorProvider((byte) 0);
      // The default colorizer holds one color, so every position gets the same indicator color.
      this.defaultColorizer.setColors(new int[]{-13388315});
      this.bottomBorderThickness = (int) (0.0F * density);
      this.bottomBorderPaint = new Paint();
      this.bottomBorderPaint.setColor(this.bottomBorderColor);
      this.indicatorThickness = (int) (density * 2.0F);
      this.indicatorPaint = new Paint();
      this.dividerColor = this.getResources().getColor(R.color.color_e3e3e3);
      this.dividerPaint = new Paint();
      this.dividerPaint.setColor(this.dividerColor);
   }

   public final void setBorderMode(int mode) {
      this.borderMode = mode;
   }

   TabStrip(Context param1Context) {
      this(param1Context, (byte) 0);
   }

   /**
    * Gravity of the row of tabs inside the strip.
    */
   final void setTabGravity(int gravity) {
      this.setGravity(gravity);
   }

   /**
    * When true, every tab added afterwards takes an equal share of the width.
    */
   final void setEqualWidth(boolean equalWidth) {
      this.equalWidth = equalWidth;
   }

   @Override
   public void addView(View child) {
      // Only this one-argument overload applies equal width. Width 0 with weight 1 splits the free
      // space evenly, so three tabs in 300px get 100px each.
      if (this.equalWidth) {
         // Existing LinearLayout params are changed in place; any other params are replaced by
         // defaults.
         LinearLayout.LayoutParams params = child.getLayoutParams() instanceof LinearLayout.LayoutParams
               ? (LinearLayout.LayoutParams) child.getLayoutParams() : this.generateDefaultLayoutParams();
         params.width = 0;
         params.weight = 1.0F;
         super.addView(child, params);
      } else {
         super.addView(child);
      }
   }

   final void setColorizer(TabCustomizer colorizer) {
      this.colorizer = colorizer;
      this.invalidate();
   }

   public final void setIndicatorEnabled(boolean enabled) {
      // Takes effect at the next draw, since no invalidate is requested here.
      this.indicatorEnabled = enabled;
   }

   final void updateScrollPosition(int position, float positionOffset) {
      this.selectedPosition = position;
      this.selectionOffset = positionOffset;
      this.invalidate();
   }

   protected final void onDraw(Canvas canvas) {
      super.onDraw(canvas);

      final int childCount;
      View selectedTab;
      int newLeft;
      int newRight;

      int c2;
      float r2;
      float g2;
      float b2;

      int counterOffset;
      int counterStart;
      int counterEnd;
      final int indicatorFilled;
      final int height = this.getHeight();
      childCount = this.getChildCount();
      // Falls back to the one-color default when no colorizer was set.
      TabCustomizer tabCustomizer = this.colorizer != null ? this.colorizer : this.defaultColorizer;

      if (this.borderMode == 0) {
         // Returning here skips the indicator and the bottom border as well, not only the divider.
         return;
      }

      if (this.borderMode == 1) {
         canvas.drawRect(0.0F, 0.0F, (float) this.getWidth(), (float) this.getResources().getDimensionPixelOffset(R.dimen.dp_1), this.dividerPaint);
      } else {
         if (this.borderMode == 2) {
            canvas.drawRect(0.0F, (float) (height - this.getResources().getDimensionPixelOffset(R.dimen.dp_1)), (float) this.getWidth(), (float) height, this.dividerPaint);
         }
      }

      if (childCount > 0 && this.indicatorEnabled) {
         // selectedPosition must index an existing child, since the tab's edges are read without a
         // null check.
         selectedTab = this.getChildAt(this.selectedPosition);
         newLeft = selectedTab.getLeft();
         newRight = selectedTab.getRight();
         c2 = tabCustomizer.getColor(this.selectedPosition);
         // Blending applies only mid-swipe and never past the last tab, which has no next
         // neighbour.
         if (this.selectionOffset > 0.0F && this.selectedPosition < this.getChildCount() - 1) {
            int nextColor = tabCustomizer.getColor(this.selectedPosition + 1);

            if (c2 != nextColor) {
               // Blend the indicator color towards the next tab's color
               float offset = this.selectionOffset;
               float inverseOffset = 1.0F - offset;
               // Each channel mixes linearly: at offset 0.25, red 200 blending toward red 0 gives
               // 150. Color.rgb makes the result fully opaque.
               r2 = Color.red(nextColor) * offset + Color.red(c2) * inverseOffset;
               g2 = Color.green(nextColor) * offset + Color.green(c2) * inverseOffset;
               b2 = Color.blue(nextColor) * offset;
               c2 = Color.rgb((int) r2, (int) g2, (int) (Color.blue(c2) * inverseOffset + b2));
            }

            View nextTab = this.getChildAt(this.selectedPosition + 1);
            // The edges slide toward the next tab: with the current tab at 0..100, the next at
            // 100..250 and offset 0.25, left is 25 and right is 137.
            newLeft = (int) (this.selectionOffset * (float) nextTab.getLeft() + (1.0F - this.selectionOffset) * (float) newLeft);
            newRight = (int) (this.selectionOffset * (float) nextTab.getRight() + (1.0F - this.selectionOffset) * (float) newRight);
         }

         counterOffset = newRight - newLeft;

         // With the 60dp cap at density 2, a 200px span starting at 0 is centered to 40..160;
         // narrower spans keep their full width.
         indicatorFilled = (int) (60.0F * this.getResources().getDisplayMetrics().density);
         if (counterOffset > indicatorFilled) {
            counterStart = newLeft + (counterOffset - indicatorFilled) / 2;
            counterEnd = newRight - (counterOffset - indicatorFilled) / 2;
         } else {
            counterStart = newLeft;
            counterEnd = newRight;
         }

         this.indicatorPaint.setColor(c2);
         canvas.drawRect((float) counterStart, (float) (height - this.indicatorThickness), (float) counterEnd, (float) height, this.indicatorPaint);
      }

      // The bottom border spans the full width at bottomBorderThickness tall and is drawn after
      // the indicator.
      canvas.drawRect(0.0F, (float) (height - this.bottomBorderThickness), (float) this.getWidth(), (float) height, this.bottomBorderPaint);
   }
}
