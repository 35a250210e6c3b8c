/*
 * Oval shape for the pre-Lollipop circle that paints a radial shadow ring and then the filled
 * circle, both centered on the owning view.
 */
package com.oblalio.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.shapes.OvalShape;

final class CircleShadowShape extends OvalShape {
   final CircleImageView circleView;
   private int diameter;
   private Paint shadowPaint;
   private RadialGradient gradient;

   public CircleShadowShape(CircleImageView circleView, int shadowRadius, int circleDiameter) {
      this.shadowPaint = new Paint();
      this.circleView = circleView;
      this.circleView.shadowRadius = shadowRadius;
      this.diameter = circleDiameter;
      // Integer halving sets the gradient center, so diameter 81 centers at 40; the gradient
      // radius is shadowRadius.
      this.gradient = new RadialGradient((float) (this.diameter / 2), (float) (this.diameter / 2), (float) this.circleView.shadowRadius, new int[]{1023410176, 0}, (float[]) null, Shader.TileMode.CLAMP);
      this.shadowPaint.setShader(this.gradient);
   }

   public final void draw(Canvas canvas, Paint paint) {
      int width = this.circleView.getWidth();
      int height = this.circleView.getHeight();
      // The shadow circle is drawn first and the fill on top: with diameter 80, shadowRadius 7 and
      // a 94x94 view, both center at 47,47 with radii 47 and 40.
      canvas.drawCircle((float) (width / 2), (float) (height / 2), (float) (this.diameter / 2 + this.circleView.shadowRadius), this.shadowPaint);
      canvas.drawCircle((float) (width / 2), (float) (height / 2), (float) (this.diameter / 2), paint);
   }
}
