/*
 * Draws the crop frame over the photo: a thin border, a dark mask over everything outside it, and
 * a corner image at each of its four corners. setBounds(Rect) widens the requested frame by half a
 * corner image on each side, so each corner image is centered on a frame corner. draw shrinks the
 * bounds back by the same amount, which puts the border exactly on the requested rectangle.
 */
package com.oblalio.settings.head;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.oblalio.comm.util.CommUtils;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;

public final class CropOverlayDrawable extends Drawable {
	private int screenWidth, screenHeight;
	private Context context;
	private Drawable cornerDrawable;//画角
	private Paint borderPaint = new Paint();//画笔
	private Paint maskPaint;
	
	/**
	 * Alpha and color filters are ignored, and the opacity is reported as unknown.
	 */
	@Override
	public final void setAlpha(int alpha) { }  

	@Override
	public final void setColorFilter(ColorFilter cf) { }

	@Override
	public final int getOpacity() {
		return PixelFormat.UNKNOWN;
	}
	
	public CropOverlayDrawable(Context context) {
		this.borderPaint.setARGB(200, 50, 50, 50);
		this.borderPaint.setStrokeWidth(2.0F);
		this.borderPaint.setStyle(Paint.Style.STROKE);
		this.borderPaint.setAntiAlias(true);
		// setColor replaces the ARGB value set above, so the border is opaque white.
		this.borderPaint.setColor(Color.WHITE);
		this.context=context;
		this.cornerDrawable = CommUtils.getDrawableCompat(this.context, R.drawable.weme_transparent);
		this.maskPaint = new Paint();
		this.maskPaint.setColor(Color.parseColor("#B0000000"));//设置画笔为黑色透明
		
		// The screen size is read once, here; these casts need the context to be an Activity, and
		// the mask reaches to these edges.
		screenWidth=CommonUtils.getScreenWidth((Activity)this.context);
		screenHeight=CommonUtils.getScreenHeight((Activity)this.context);
	}
	
	public final void draw(Canvas canvas) {
		int left = getBounds().left;
		int top = getBounds().top;
		int right = getBounds().right;
		int bottom = getBounds().bottom;
		// Example: a 40x40 corner image and setBounds(100,100,500,500) store bounds 80,80,520,520,
		// so r comes back to 100,100,500,500.
		Rect r = new Rect(left + this.cornerDrawable.getIntrinsicWidth() / 2, top + this.cornerDrawable.getIntrinsicHeight() / 2, right - this.cornerDrawable.getIntrinsicWidth() / 2, bottom - this.cornerDrawable.getIntrinsicHeight() / 2);
		canvas.drawRect(r, this.borderPaint);
		// The four mask strips cover the screen without overlap: full width above r, left and
		// right of r between its top and bottom, and full width below r.
		canvas.drawRect(0.0F, 0.0F, screenWidth, r.top, this.maskPaint);
		canvas.drawRect(0.0F, r.top, r.left, r.bottom, this.maskPaint);
		canvas.drawRect(r.right, r.top, screenWidth, r.bottom, this.maskPaint);
		canvas.drawRect(0.0F, r.bottom, screenWidth, screenHeight, this.maskPaint);
		// One drawable serves all four corners; its bounds move flush to each corner of the
		// widened bounds before each draw.
		this.cornerDrawable.setBounds(left, top, left + this.cornerDrawable.getIntrinsicWidth(), top + this.cornerDrawable.getIntrinsicHeight());
		this.cornerDrawable.draw(canvas);
		this.cornerDrawable.setBounds(right - this.cornerDrawable.getIntrinsicWidth(), top,right, top + this.cornerDrawable.getIntrinsicHeight());
		this.cornerDrawable.draw(canvas);
		this.cornerDrawable.setBounds(left, bottom - this.cornerDrawable.getIntrinsicHeight(), left + this.cornerDrawable.getIntrinsicWidth(), bottom);
		this.cornerDrawable.draw(canvas);
		this.cornerDrawable.setBounds(right - this.cornerDrawable.getIntrinsicWidth(), bottom - this.cornerDrawable.getIntrinsicHeight(), right, bottom);
		this.cornerDrawable.draw(canvas);
	}
	
	/**
	 * Only this Rect overload adds the margin; bounds set through the four-int overload are used
	 * unchanged.
	 */
	public final void setBounds(Rect rect) {
		super.setBounds(new Rect(rect.left - this.cornerDrawable.getIntrinsicWidth() / 2, rect.top - this.cornerDrawable.getIntrinsicHeight() / 2, rect.right + this.cornerDrawable.getIntrinsicWidth() / 2, rect.bottom + this.cornerDrawable.getIntrinsicHeight() / 2));
	}
}
