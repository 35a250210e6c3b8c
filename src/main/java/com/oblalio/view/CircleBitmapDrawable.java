/*
 * Paints a bitmap through a shader into a rounded rectangle that fills the drawable's bounds; a
 * radius of half the side yields a circle. Alpha and color filter both go to the one shared paint.
 */
package com.oblalio.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class CircleBitmapDrawable extends Drawable {
  protected final RectF bounds = new RectF();
  protected final int inset;
  protected final Paint paint;
  protected final float radius;
  protected final BitmapShader shader;

  public CircleBitmapDrawable(Bitmap bitmap, int radius) {
    this.radius = (float) radius;
    this.inset = 0;
    // The shader is not scaled: the bitmap sits at its own size from the top-left, and CLAMP
    // repeats edge pixels where the shape is larger.
    this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.paint.setShader(this.shader);
  }

  protected final void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    // Only width and height are used, so the rect starts at the inset in local coordinates: 100x80
    // bounds give (0,0,100,80).
    this.bounds.set((float) this.inset, (float) this.inset, (float) (bounds.width() - this.inset), (float) (bounds.height() - this.inset));
  }

  public final void draw(Canvas canvas) {
    canvas.drawRoundRect(this.bounds, this.radius, this.radius, this.paint);
  }

  public final int getOpacity() {
    return -3;
  }

  public final void setAlpha(int alpha) {
    this.paint.setAlpha(alpha);
  }

  public final void setColorFilter(ColorFilter cf) {
    this.paint.setColorFilter(cf);
  }
}
