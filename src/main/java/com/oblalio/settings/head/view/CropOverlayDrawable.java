/*
 * Draws the crop box over the image: a white border along the crop rectangle, four mask bands over
 * the screen outside it, and a corner icon centered on each corner. setBounds(Rect) grows the
 * given crop rectangle by half an icon on each side, and draw insets the bounds by the same half,
 * so the border lands on the crop rectangle while each icon straddles a corner.
 */
package com.oblalio.settings.head.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.oblalio.comm.util.CommUtils;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;

/**
 * Draws the corners and border to indicate the cropping box.
 */
public final class CropOverlayDrawable extends Drawable {

	private Paint borderPaint = new Paint();
	
	private Context context;
	
	private Drawable cornerDrawable;

	private Paint maskPaint;
	
	private int screenWidth;
	
	private int screenHeight;

	public CropOverlayDrawable(Context context) {

		// set crop overlay border paint
		borderPaint.setARGB(200, 50, 50, 50);
		borderPaint.setStrokeWidth(1f);
		borderPaint.setStyle(Style.STROKE);
		borderPaint.setAntiAlias(true);
		// setColor replaces the ARGB value set above, so the border is drawn opaque white.
		borderPaint.setColor(Color.WHITE);

		this.context = context;
		
		// set crop corner
		cornerDrawable = CommUtils.getDrawableCompat(this.context,R.drawable.clip_point);
		
		// 不在裁剪区域内的遮罩区域
		maskPaint = new Paint();
		maskPaint.setColor(Color.TRANSPARENT);
		
		// The context must be an Activity or these casts throw ClassCastException; the screen size
		// is read once, so the mask bands keep the size from construction.
		screenWidth = CommonUtils.getScreenWidth((Activity)this.context);
		screenHeight = CommonUtils.getScreenHeight((Activity)this.context);

	}

	/**
	 * 获得角点图标宽
	 */
	public final int cornerWidth() {
		return cornerDrawable.getIntrinsicWidth();
	}

	/**
	 * 获得角点图标高
	 */
	public final int cornerHeight() {
		return cornerDrawable.getIntrinsicHeight();
	}

	/**
	 * 绘制裁剪区域
	 */
	@Override
	public final void draw(Canvas canvas) {

		// With a 40x40 icon and crop rectangle (100,100,400,400), setBounds stored
		// (80,80,420,420); the border is inset by 20 back to (100,100,400,400), and the top-left
		// icon at (80,80,120,120) is centered on the crop corner.
		int pL = this.getBounds().left;
		int pT = this.getBounds().top;
		int pR = this.getBounds().right;
		int pB = this.getBounds().bottom;

		// Draw the crop area border
		Rect border = new Rect(pL + cornerDrawable.getIntrinsicWidth()/ 2, pT + cornerDrawable.getIntrinsicHeight()/2, pR - cornerDrawable.getIntrinsicWidth()/ 2, pB - cornerDrawable.getIntrinsicHeight()/2);
		
		canvas.drawRect(border, borderPaint);
		
		// The bands tile the screen around the border without overlapping: full-width strips above
		// and below it, and side strips spanning only its height.
		canvas.drawRect(0, 0, screenWidth, border.top, maskPaint);
		canvas.drawRect(0, border.top, border.left, border.bottom, maskPaint);
		canvas.drawRect(border.right, border.top, screenWidth, border.bottom, maskPaint);
		canvas.drawRect(0, border.bottom, screenWidth, screenHeight, maskPaint);
		

		// The one corner drawable is re-bounded before each draw call, so the four corners are
		// painted in turn.
		cornerDrawable.setBounds(pL, pT,pL + cornerDrawable.getIntrinsicWidth(),pT + cornerDrawable.getIntrinsicHeight());
		cornerDrawable.draw(canvas);

		cornerDrawable.setBounds(pR - cornerDrawable.getIntrinsicWidth(), pT,pR, pT + cornerDrawable.getIntrinsicHeight());
		cornerDrawable.draw(canvas);

		cornerDrawable.setBounds(pL, pB - cornerDrawable.getIntrinsicHeight(),pL + cornerDrawable.getIntrinsicWidth(), pB);
		cornerDrawable.draw(canvas);

		cornerDrawable.setBounds(pR - cornerDrawable.getIntrinsicWidth(),pB - cornerDrawable.getIntrinsicHeight(), pR,pB);
		cornerDrawable.draw(canvas);
	}

	public final void setBounds(Rect bounds) {
		// Only this Rect overload adds the half-icon margin; the four-int setBounds inherited from
		// Drawable stores its arguments unchanged.
		super.setBounds(new Rect(
				bounds.left - cornerDrawable.getIntrinsicWidth() / 2,
				bounds.top - cornerDrawable.getIntrinsicHeight() / 2,
				bounds.right + cornerDrawable.getIntrinsicWidth() / 2,
				bounds.bottom + cornerDrawable.getIntrinsicHeight() / 2));
	}

	public final void setAlpha(int alpha) {

	}

	public final void setColorFilter(ColorFilter cf) {

	}

	public final int getOpacity() {
		return PixelFormat.UNKNOWN;
	}
}
