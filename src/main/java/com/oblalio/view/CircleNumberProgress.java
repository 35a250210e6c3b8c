/*
 * Draws a circular progress indicator as a full background ring plus a clockwise arc starting at
 * 12 o'clock. The "N%" text is bent along an inner circle and centred on the arc's leading end.
 * Ring and text geometry is computed on the first measure pass and then kept. Paint styling is
 * fixed by initPaints; the style setters at the end only change fields, so they take effect once
 * initPaints() runs again.
 */
package com.oblalio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.oblalio.library.util.CommonUtils;

/**
 * 环形进度控件
 * 
 */

public class CircleNumberProgress extends View {

    /** 进度 */
    private int progress;

    /** 外围圆的画笔(灰色) */
    private Paint backPaint;
    /** 进度弧的画笔 */
    private Paint progressPaint;

    /** 外边圆 */
    private RectF outerRect;
    /** 里面的圆 */
    private RectF innerRect;

    /** 绘制内圆文字的路径 */
    private Path arcPath;

    /** 圆环线宽 */
    private int strokeWidth;

    /** 内圆的半径 */
    private int arcRadius;

    /** 上下文 */
    private Context context;

    /** 是否已经测量过 */
    private boolean measured = false;

    /**
     * Default ring width in dp, converted to pixels in initPaints.
     */
    private int strokeWidthDp = 3;

    private int backColor = 0xFFAAAAAA;

    private int progressColor = 0xFF67AAE4;

    public CircleNumberProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint = new Paint();
        progressPaint = new Paint();
        outerRect = new RectF();
        innerRect = new RectF();
        arcPath = new Path();
        this.context = context;
        initPaints();
    }

    public final void initPaints() {
        strokeWidth = CommonUtils.dpToPx(context, strokeWidthDp);
        backPaint.setColor(backColor);
        backPaint.setStrokeWidth(strokeWidth);
        backPaint.setAntiAlias(true);
        backPaint.setStyle(Paint.Style.STROKE);

        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Later measure passes skip this, so the rects keep the size of the first layout.
        if (!measured) {
            int height = getMeasuredHeight();
            int width = getMeasuredWidth();
            int paingtingRadius = 0;
            int centerX = width / 2;
            int centerY = height / 2;
            if (height > width) {
                paingtingRadius = width / 2;
            } else {
                paingtingRadius = height / 2;
            }
            // The Rect is new and never filled, so textHeight is 0. That leaves temp = radius -
            // strokeWidth/2; for example, a 100x80 view with a 6 px stroke gives radius 40, temp
            // 37, outerRect (13,3,87,77) and arcRadius 37.
            Rect textBounds = new Rect();// 文本的边界，以确定合理的圆环半径
            int textHeight = textBounds.height();
            int temp = paingtingRadius - (strokeWidth > textHeight ? (strokeWidth / 2) : (textHeight / 2));

            outerRect.left = centerX - temp;
            outerRect.top = centerY - temp;
            outerRect.right = centerX + temp;
            outerRect.bottom = centerY + temp;

            arcRadius = temp - textHeight / 2;

            innerRect.left = centerX - arcRadius;
            innerRect.top = centerY - arcRadius;
            innerRect.right = centerX + arcRadius;
            innerRect.bottom = centerY + arcRadius;

            measured = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(outerRect, 0, 360, false, backPaint);
        // Sweep is progress percent of a full turn from -90 (top); progress 25 gives 90 degrees,
        // ending at 3 o'clock.
        canvas.drawArc(outerRect, -90, 360 * (progress / 100f), false, progressPaint);

        // 绘制内部圆形环上的文本
        String text = progress + "%";
        float[] widths = new float[text.length()];
        progressPaint.getTextWidths(text, widths);
        int textLength = widths.length;
        // 宽度总长
        float widthTotal = 0;
        for (int i = 0; i < textLength; i++)
            widthTotal += widths[i];
        // 文本的弧形角度
        float swipeAngle = (float) (widthTotal * 360 / 2 / Math.PI / arcRadius);
        // 绘制文本的角度
        float drawAngle = progress * 3.6f - 90 - swipeAngle / 2;
        arcPath.addArc(innerRect, drawAngle, swipeAngle);
        canvas.drawTextOnPath(text, arcPath, 0, 0, progressPaint);

        // Cleared so the next draw does not stack a new arc onto the old path.
        arcPath.reset();
    }

    /**
     * 设置显示的进度
     * 
     * @param progress
     */
    public final void setProgress(int progress) {
        // Not clamped; values outside 0..100 go straight into the sweep and text angles.
        this.progress = progress;
        invalidate();
    }

    public final void setThinStroke() {
        strokeWidthDp = 2;
    }

    public final void hideBackColor() {
        backColor = 0;
    }

    public final void setAltProgressColor() {
        progressColor = 0xFF929DA1;
    }
}
