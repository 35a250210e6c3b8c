/*
 * Draws a circular progress indicator: a background ring, then a progress arc or filled sector
 * starting at twelve o'clock, an optional centred percentage, and an optional dot with a label
 * that sits at the arc's leading end. The constructor reads colours, sizes, max, style and flags
 * from styled attributes. It creates the dot paints and point only when the indicator is enabled.
 * onDraw derives the centre and radius from the view width on every pass, then calls
 * calculateCoordinate to place the dot before drawing it.
 */
package com.oblalio.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.oblalio.comm.util.AppLog;
import com.oblalio.group.dd.R;

/**
 * 
 * 圆形进度条
 *
 */
public class RoundProgressBar extends View {

	/** 当前进度 */
	private int progress;
	/** 最大进度 */
	private int max;
	/** 画笔 */
	private Paint paint;
	/** 进度条背景色、进度条颜色、进度条上文本的颜色 */
	private int backgroundColor, progressColor, textColor;
	/** 进度条上文本的大小 */
	private float textSize;
	/** 进度条的线宽 */
	private float strokeWidth;
	/** 是否显示中间的进度 */
	private boolean showText;
	/** 渲染效果 */
	private int style;
	/** 文本内容检测 */
	private Rect textBounds = new Rect();

	/** 是否显示角标 */
	private boolean showIndicator = false;
	/** 角标半径 */
	private float indicatorRadius;
	/** 角标画笔 */
	private Paint indicatorDotPaint;
	/** 角标文本画笔 */
	private Paint indicatorTextPaint;
	/** 角标上文本颜色 */
	private int indicatorTextColor;
	/** 角标上文本尺寸 */
	private float indicatorTextSize;

	/** 文本框检测 */
	private Rect indicatorBounds = new Rect();

	/** 圆弧矩形 */
	private RectF arcRect = new RectF();

	/** 角标点坐标 */
	private ArcPoint indicatorPoint;

	/**
	 * 
	 * 圆形进度条
	 * 
	 */
	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		paint = new Paint();

		// Attributes are read by position in the RoundProgressBar styleable array, so the indices
		// below must match the declared order. Any attribute that is absent falls back to the
		// default given beside it.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);

		// 获取自定义属性和默认值
		backgroundColor = mTypedArray.getColor(0,
				Color.parseColor("#eeeeee"));

		progressColor = mTypedArray.getColor(1,
				Color.parseColor("#ff9d35"));

		textColor = mTypedArray.getColor(3,
				Color.GREEN);

		textSize = mTypedArray.getDimension(4, 15);

		indicatorTextColor = mTypedArray.getColor(5,
				Color.WHITE);
		
		indicatorTextSize = mTypedArray.getDimensionPixelSize(6, getResources().getDimensionPixelSize(R.dimen.text_size_s));

		strokeWidth = mTypedArray.getDimension(2, 5);

		max = mTypedArray.getInteger(7, 100);

		showText = mTypedArray.getBoolean(8,
				true);
		
		// 显示角标
		showIndicator = mTypedArray.getBoolean(10, false);
		// The dot paints and indicatorPoint exist only when this flag is true, and onDraw touches
		// them only under the same flag.
		if(showIndicator){
			indicatorPoint = new ArcPoint();
			indicatorTextPaint = new Paint();
			indicatorTextPaint.setAntiAlias(true); // 消除锯齿
			indicatorTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG); // 抗锯齿
			
			indicatorDotPaint = new Paint();
			indicatorDotPaint.setAntiAlias(true); // 消除锯齿
			indicatorDotPaint.setFlags(Paint.ANTI_ALIAS_FLAG);  // 抗锯齿
			
			indicatorTextPaint.setColor(indicatorTextColor);
			indicatorTextPaint.setTextSize(indicatorTextSize);
			
			// The dot uses the progress colour. Its radius comes from the widest label it can
			// show: with max 100 the measured text is "1000s", and indicatorRadius is the
			// horizontal centre of that text's bounds, roughly half its width.
			indicatorDotPaint.setColor(progressColor);
			
			//角标显示文本和进度最大值有关
			String indicatorText = max*10 + "s";
			
			//获取文本检测范围
			indicatorTextPaint.getTextBounds(indicatorText, 0, indicatorText.length(), textBounds);
			
			//角标显示区域
			indicatorRadius = textBounds.exactCenterX();
			
		}

		// Style 0 draws a stroked arc and may show the centre text; style 1 draws a filled sector
		// and never shows the percentage text.
		style = mTypedArray.getInt(9, 0);

		mTypedArray.recycle();

	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// The centre is width/2 for both x and y, so the circle assumes a square view. The radius
		// is pulled in by half the stroke so the ring stays inside the bounds, and by the dot
		// radius so the dot fits: width 200, stroke 10 and dot 12 give 100 - 5 - 12 = 83.
		super.onDraw(canvas);

		// 圆心的x坐标
		int centre = getWidth() / 2;

		// 圆环的半径
		int radius = (int) (centre - strokeWidth / 2F - indicatorRadius);

		// 画出圆环
		paint.setColor(backgroundColor); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(strokeWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

		// 画出进度条上的进度文本
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
		int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
		float textWidth = paint.measureText(percent + "%"); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
		// The label is drawn only when it is enabled, the style is 0 and the percent is non-zero,
		// so 0% shows no text.
		if (showText && percent != 0 && style == 0) {
			// The x position subtracts half the measured width to centre the text horizontally;
			// the baseline at centre + textSize/2 roughly centres it vertically.
			canvas.drawText(percent + "%", centre - textWidth / 2,
					centre + textSize / 2, paint); // 画出进度百分比
		}

		// 画出进度条上的当前进度
		paint.setStrokeWidth(strokeWidth); // 设置圆环的宽度
		paint.setColor(progressColor); // 设置进度的颜色
		// This square bounds the ring's centreline and is shared by both styles.
		arcRect.set(centre - radius, centre - radius, centre + radius, centre
				+ radius); // 用于定义的圆弧的形状和大小的界限

		switch (style) {
		case 0: // 按照圆环的样式去画

			// The sweep uses integer math, progress * 360 / max, running clockwise from -90
			// (twelve o'clock): progress 25 of 100 gives 90 degrees, ending at three o'clock.
			paint.setStyle(Paint.Style.STROKE);
			// 根据进度画圆弧
			canvas.drawArc(arcRect, -90, progress * 360 / max, false, paint);

			break;
		case 1: // 按照扇形的样式去画

			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// A sector with zero sweep is skipped.
			if (progress != 0) {
				canvas.drawArc(arcRect, -90, progress * 360 / max, true, paint);
			}
			break;

		}
		
		if(showIndicator){
			// Passes the completed fraction, e.g. 30/120 = 0.25. The label then shows the raw
			// progress followed by "s", not the percentage.
			calculateCoordinate(progress/(float)max , centre , radius);
			// 画出角标上的进度文本
			percent = progress;
			String indicatorText = percent + "s";
			paint.getTextBounds(indicatorText, 0,
					indicatorText.length(), indicatorBounds);
			
			canvas.drawCircle(indicatorPoint.x, indicatorPoint.y, indicatorRadius, indicatorDotPaint);
			// The x position shifts left by the text bounds' centre and a quarter of the dot
			// radius. The y position subtracts exactCenterY, which is negative for text above the
			// baseline, so the label sits around the dot centre.
			canvas.drawText(percent + "s", indicatorPoint.x - indicatorBounds.centerX() - indicatorRadius / 4.0f, indicatorPoint.y - indicatorBounds.exactCenterY(), indicatorTextPaint); // 画出角标文本
		
			
		}

	}

	/**
	 * 计算角标坐标位置
	 * 
	 * @param percent
	 *            进度比例
	 * @param centre
	 *            圆心坐标
	 * @param radius
	 *            圆环半径
	 */
	private void calculateCoordinate(float percent, int centre, int radius) {
		
		// The angle is measured clockwise from twelve o'clock. Each branch folds it into 0–90 and
		// applies the signs for its quadrant; all branches amount to x = centre + r·sin(angle) and
		// y = centre − r·cos(angle), with y growing downwards. Example: fraction 0.375 gives 135,
		// which folds to 45, so the point lands at the lower right, centre + 0.707r on both axes.
		float thisAngle = 360 * percent ;
		
		if(thisAngle >= 0 && thisAngle <= 90){
			indicatorPoint.y = (float)(centre - radius * Math.cos(Math.toRadians(thisAngle)));
			indicatorPoint.x = (float)(centre + radius * Math.sin(Math.toRadians(thisAngle)));
		}else if(thisAngle > 90 &&  thisAngle <= 180){
			thisAngle = 180 - thisAngle;
			indicatorPoint.y = (float)(centre + radius * Math.cos(Math.toRadians(thisAngle)));
			indicatorPoint.x = (float)(centre + radius * Math.sin(Math.toRadians(thisAngle)));
		}else if(thisAngle > 180 && thisAngle <= 270){
			thisAngle = thisAngle - 180;
			indicatorPoint.y = (float)(centre + radius * Math.cos(Math.toRadians(thisAngle)));
			indicatorPoint.x = (float)(centre - radius * Math.sin(Math.toRadians(thisAngle)));
		}else{
			// This branch covers 270 to 360 and also any angle outside 0–360, such as progress
			// above max; the same formula still holds there.
			thisAngle = 360 - thisAngle;
			indicatorPoint.y = (float)(centre - radius * Math.cos(Math.toRadians(thisAngle)));
			indicatorPoint.x = (float)(centre - radius * Math.sin(Math.toRadians(thisAngle)));
		}
		
		// Logs the computed point on every frame that draws the indicator.
		AppLog.logInfo("trace", "", "Coordinate x # " + indicatorPoint.x + ",y # "+indicatorPoint.y);
		
	}
}
