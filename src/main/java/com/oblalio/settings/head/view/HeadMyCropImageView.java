/*
 * Shows an image under a crop box and lets touches pan, pinch-zoom or resize. The first onDraw
 * with a sized drawable fits imageRect and drawableBounds to the view width and centers a square
 * cropRect, then hands cropRect to the overlay. onTouchEvent then edits drawableBounds (pan, zoom)
 * or cropRect (corner drags), rebuilds the overlay bounds from cropRect and invalidates, and each
 * onDraw paints the drawable at drawableBounds with the overlay on top. The overlay's bounds also
 * serve as the hit area for the corner handles.
 */
package com.oblalio.settings.head.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪图片的父view
 */
public class HeadMyCropImageView extends View {

	protected Drawable drawable;
	protected CropOverlayDrawable overlay;

	protected Context context;

	// for when the image it clicked or dragged
	private float downX = 0, downY = 0;

	/**
	 * Pointer positions from the previous multi-touch event; each pinch step scales by the ratio
	 * of the current pointer spread to this one.
	 */
	private float firstPointerX = 0;
	private float firstPointerY = 0;
	private float secondPointerX = 0;
	private float secondPointerY = 0;

	/**
	 * Set only at the top of onTouchEvent: the first event with two or more pointers records
	 * baseline positions and sets 2, the next such event sets 3 so pinching starts, and any
	 * single-pointer event sets 1 again.
	 */
	private int touchMode = 1; // 1.single touch 2.START_TWO 3.double touch

	// cropping box size
	private int cropWidthDp = 300;
	private int cropHeightDp = 300;

	// aspect ratio
	protected float aspectRatio = 0;

	protected final float maxScale = 5f;
	/**
	 * Together with maxScale this keeps the zoomed width between 1 and 5 times imageRect's width.
	 */
	protected float minScale = 1.f;

	/**
	 * imageRect keeps the fitted layout from the first draw and is the reference for zoom limits;
	 * drawableBounds is where the image is drawn now; cropRect is the crop box.
	 */
	protected Rect imageRect = new Rect();
	protected Rect drawableBounds = new Rect();
	protected Rect cropRect = new Rect();

	/**
	 * Cleared after the first draw with a sized drawable, so later draws keep the rectangles that
	 * touches have changed.
	 */
	protected boolean layoutPending = true;

	/** 触控模式 **/
	private final int modeTopLeft = 1;
	private final int modeTopRight = 2;
	private final int modeBottomLeft = 3;
	private final int modeBottomRight = 4;
	private final int modeMove = 5;
	private final int modeOutside = 6;
	private final int modeNone = 7;
	/**
	 * Chosen on ACTION_DOWN from where the finger lands and read on every ACTION_MOVE until the
	 * next down.
	 */
	public int activeHandle = modeNone;
	/**
	 * Whether the last ACTION_DOWN fell inside cropRect itself rather than only the larger overlay
	 * bounds; a modeMove drag pans the image only when this is true.
	 */
	private boolean touchInsideCrop = true;

	/** 是否绘制 **/
	private boolean drawOverlay = true;

	public HeadMyCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HeadMyCropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 初始化裁剪框
	 */
	private void initView(Context context) {
		this.context = context;
		overlay = new CropOverlayDrawable(context);
	}

	/**
	 * 触控事件监听
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int pointCount = event.getPointerCount();
		if (pointCount > 1) {
			if (touchMode == 1) {
				touchMode = 2;
				// 记录第一个点
			    firstPointerX = event.getX(0);
                firstPointerY = event.getY(0);
                // 记录第二个点
                secondPointerX = event.getX(1);
                secondPointerY = event.getY(1);
			} else if (touchMode == 2) {
				touchMode = 3;
			}

		} else {

			// Returning to one finger after a pinch re-anchors downX/downY at the remaining
			// finger, so the next move does not jump by the distance between fingers.
			if (touchMode == 2 || touchMode == 3) {
				firstPointerX = 0;
                firstPointerY = 0;
				secondPointerX = 0;
				secondPointerY = 0;
				downX = event.getX();
				downY = event.getY();
			}
			touchMode = 1;
		}

		// getAction() is compared without masking the pointer index, so the ACTION_POINTER_UP case
		// matches only when the pointer at index 0 lifts.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();

			// The overlay bounds extend half an icon past cropRect, so each corner zone below is
			// an icon-sized square centered on a cropRect corner; corners are tested before the
			// body, so a touch there picks a handle rather than modeMove.
			int eventX = (int) downX;
			int eventY = (int) downY;

			// 检测手指位于上、下、左、右哪个点
			// top-left
			if (overlay.getBounds().left <= eventX // 手指x左边界坐标 > imageview区域
													// x坐标
					&& eventX < (overlay.getBounds().left + overlay
							.cornerWidth()) // 手指x右边界坐标 < 图片的x右坐标
					&& overlay.getBounds().top <= eventY // 手指y上边界坐标 > 图片区域
															// y坐标
					&& eventY < (overlay.getBounds().top + overlay
							.cornerHeight())) {// 手指y下边界坐标 < 图片区域 y高 -> 上面的包围框起来就是左上坐标区域
				activeHandle = modeTopLeft;
			} else if ((overlay.getBounds().right - overlay.cornerWidth()) <= eventX
					&& eventX < overlay.getBounds().right
					&& overlay.getBounds().top <= eventY
					&& eventY < (overlay.getBounds().top + overlay
							.cornerHeight())) {
				// top-right
				activeHandle = modeTopRight;
			} else if (overlay.getBounds().left <= eventX
					&& eventX < (overlay.getBounds().left + overlay
							.cornerWidth())
					&& (overlay.getBounds().bottom - overlay.cornerHeight()) <= eventY
					&& eventY < overlay.getBounds().bottom) {
				// bottom-left
				activeHandle = modeBottomLeft;
			} else if ((overlay.getBounds().right - overlay.cornerWidth()) <= eventX
					&& eventX < overlay.getBounds().right
					&& (overlay.getBounds().bottom - overlay.cornerHeight()) <= eventY
					&& eventY < overlay.getBounds().bottom) {
				// bottom-right
				activeHandle = modeBottomRight;
			} else if (overlay.getBounds().contains(eventX, eventY)) {
				activeHandle = modeMove;
			} else {
				activeHandle = modeOutside;
			}

			touchInsideCrop = cropRect.contains((int) event.getX(),
					(int) event.getY());

			break;

		case MotionEvent.ACTION_MOVE:

			// Deltas are taken from the previous event and downX/downY move to the current point,
			// so each move applies only the step since the last one.
			int dx = (int) (event.getX() - downX);
			int dy = (int) (event.getY() - downY);

			downX = event.getX();
			downY = event.getY();

			// if the pointer didn't move, is outside the crop box or two
			// fingers are down, the crop box is not resized
			if ((dx == 0 && dy == 0) || (activeHandle == modeOutside)
					|| (activeHandle == modeOutside) || touchMode == 3) {

				/**
				 * 多点触控
				 */
				if (touchMode == 3) {

					// 多点触控放大 缩小
					float ddx, ddy;

					// Scale is the ratio of new to previous spread along whichever axis changed
					// more: a horizontal spread going from 200 to 250 while the vertical one
					// barely moves gives 1.25, so a 600-wide image becomes 750 wide and 750 /
					// aspectRatio tall.
					float x2 = event.getX(0);
					float y2 = event.getY(0);
					float x1 = event.getX(1);
					float y1 = event.getY(1);
					// 上一次两个点的坐标差
					ddx = Math.abs(secondPointerX - firstPointerX);
					ddy = Math.abs(secondPointerY - firstPointerY);
					// 最后两个坐标，横坐标相减的绝对值；纵坐标相减的绝对值
					float distY = Math.abs(y1 - y2);
					float distX = Math.abs(x1 - x2);

					// 对比改变的多少
					boolean changeScaleHeight = (Math.abs(distY - ddy) > Math.abs(distX - ddx)) ? true
							: false;
					float scale = changeScaleHeight ? distY / ddy
							: distX / ddx;

					// These hold the image's center point, which the resized bounds below keep
					// fixed.
					int currentWidth = drawableBounds.centerX();
					int currentHeight = drawableBounds.centerY();

					// 按照比例改变宽高
					int newWidth = (int) (scale * drawableBounds.width());
					int newHeight = (int) (newWidth / aspectRatio);

					// The zoom is clamped against imageRect's width: with imageRect 720 wide,
					// widths above 3600 become 3600 and below 720 become 720, the height again
					// following aspectRatio.
					float adjustScale = (float) newWidth
							/ (float) imageRect.width();
					if (adjustScale >= maxScale) {
						newWidth = (int) (imageRect.width() * maxScale);
						newHeight = (int) (newWidth / aspectRatio);
					} else if (adjustScale <= minScale) {
						newWidth = (int) (imageRect.width() * minScale);
						newHeight = (int) (newWidth / aspectRatio);
					}

					drawableBounds.set(currentWidth - (newWidth / 2),
							currentHeight - (newHeight / 2), currentWidth
									+ (newWidth / 2), currentHeight
									+ (newHeight / 2));

					invalidate();

					Log.v("width():" + imageRect.width() + "height():"
							+ imageRect.height(),
							"new width():" + drawableBounds.width()
									+ "new height():"
									+ drawableBounds.height());

					Log.v((float) imageRect.height() / (float) imageRect.width()
							+ "", "mDrawableDst:"
							+ (float) drawableBounds.height()
							/ (float) drawableBounds.width());

					// Storing this event's pointers makes the next step relative to now, so the
					// scale compounds step by step rather than measuring from the start of the
					// pinch.
					firstPointerX = x2;
					firstPointerY = y2;
					secondPointerX = x1;
					secondPointerY = y1;

					// 没有移动无须重新绘制//因为双点触控有多余的
				} else if (touchMode == 1 && !(dx == 0 && dy == 0)) {

					// With one finger this is reached only when the drag began outside the
					// overlay, so such a drag pans the image.
					drawableBounds.offset(dx, dy);
					invalidate();

				}

			} else {
				// 点击上下左右控件按钮危险区直接重新设裁剪区大小

				int rr = this.getRight();
				// Corner drags use only dx and apply it to all four sides at once, so the box
				// keeps its center and shape; the change is taken only if every side stays between
				// 0 and getRight()/getBottom().
				int bb = this.getBottom();

				switch (activeHandle) {
				// Top-left and bottom-left shrink the box when dragged right: dx = 10 turns
				// (100,100,400,400) into (110,110,390,390); top-right and bottom-right use the
				// opposite sign, so dragging right grows it.
				case modeTopLeft:
					if (cropRect.top + dx >= 0 && cropRect.bottom - dx <= bb
							&& cropRect.left + dx >= 0
							&& cropRect.right - dx <= rr) {
						// 往右下角移动，点中左上点的时候
						cropRect.set(cropRect.left + dx, cropRect.top + dx,
								cropRect.right - dx, cropRect.bottom - dx);
					}

					break;

				case modeTopRight:
					if (cropRect.top - dx >= 0 && cropRect.bottom + dx <= bb
							&& cropRect.left - dx >= 0
							&& cropRect.right + dx <= rr) {
						// 往左上移动，点中右上点的时候
						cropRect.set(cropRect.left - dx, cropRect.top - dx,
								cropRect.right + dx, cropRect.bottom + dx);
					}
					break;

				case modeBottomLeft:
					if (cropRect.top + dx >= 0 && cropRect.bottom - dx <= bb
							&& cropRect.left + dx >= 0
							&& cropRect.right - dx <= rr) {
						cropRect.set(cropRect.left + dx, cropRect.top + dx,
								cropRect.right - dx, cropRect.bottom - dx);
					}
					break;
				case modeBottomRight:
					if (cropRect.top - dx >= 0 && cropRect.bottom + dx <= bb
							&& cropRect.left - dx >= 0
							&& cropRect.right + dx <= rr) {
						cropRect.set(cropRect.left - dx, cropRect.top - dx,
								cropRect.right + dx, cropRect.bottom + dx);
					}
					break;

				case modeMove:
					// The bounds test is on cropRect shifted by (dx, dy), while only
					// drawableBounds is moved.
					if (touchInsideCrop) {
						if (cropRect.top + dy >= 0
								&& cropRect.bottom + dy <= this.getBottom()
								&& cropRect.left + dx >= 0
								&& cropRect.right + dx <= this.getRight()) {
							// 移动图片
							drawableBounds.offset(dx, dy);
						}						
					}
					break;
				default:
					break;
				}

				// sort() swaps edges that crossed, so a box shrunk past its center is still a
				// well-formed rectangle when the overlay bounds are rebuilt from it.
				cropRect.sort();
				// The overlay's bounds and corner handles follow the resized box.
				overlay.setBounds(cropRect);

				invalidate();
			}

			break;

		case MotionEvent.ACTION_UP:
            // On release the image is pulled back so its edge at least touches the view: left
            // stays within -width..getWidth() and top within -height..getHeight(), so a 600-wide
            // image released at left -700 moves to left -600, its right edge at 0.
            int left = drawableBounds.left, top = drawableBounds.top;
            boolean needsInvalidate = false;
            
            if(drawableBounds.left<-drawableBounds.width()){
            	left=-drawableBounds.width();
            	needsInvalidate = true;
            }
            
            if(drawableBounds.top<-drawableBounds.height()){
            	top=-drawableBounds.height();
            	needsInvalidate = true;
            }
            
            if(drawableBounds.left>this.getWidth()){
            	left=this.getWidth();
            	needsInvalidate = true;
            }
            
            if(drawableBounds.top>this.getHeight()){
            	top=this.getHeight();
            	needsInvalidate = true;
            }
            
            drawableBounds.offsetTo(left,top);
	        if (needsInvalidate) {
		        invalidate();
	        }
			break;
			
		case MotionEvent.ACTION_POINTER_UP:
			activeHandle = modeNone;
			break;
		}

		// Every event is consumed, so this view keeps receiving the rest of each gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (drawable != null) {

			// A drawable with zero intrinsic width or height has no aspect ratio, so drawing stops
			// here and layout waits for a later draw.
			if (drawable.getIntrinsicWidth() == 0
					|| drawable.getIntrinsicHeight() == 0) {
				return;
			}

			if (layoutPending) {
				aspectRatio = ((float) drawable.getIntrinsicWidth())
						/ (float) drawable.getIntrinsicHeight();
				// fit initial drawable to width of image view
				float density = context.getResources().getDisplayMetrics().density;
				// The image is fitted to its density-scaled intrinsic width, capped by the view
				// width, and centered: a 400x300 image at density 2 is 800 wide, so in a 720-wide
				// view it becomes 720 by 540.
				int width = Math.min(this.getWidth(),
						(int) (((float) drawable.getIntrinsicWidth() * density) + 0.5f));
				int height = (int) (((float) width) / aspectRatio);
				int x = (this.getWidth() - width) / 2;
				int y = (this.getHeight() - height) / 2;
				imageRect.set(x, y, width + x, height + y);
				drawableBounds.set(imageRect);
				// Set cropping box width and height

				int clipWidth = dpToPx(context, this.cropWidthDp);
				int clipHeight = dpToPx(context, this.cropHeightDp);

				x = (this.getWidth() - clipWidth) / 2;
				y = (this.getHeight() - clipHeight) / 2;

				cropRect.set(x, y, x + clipWidth, y + clipHeight);

			}

			// Overlay bounds are set here on first layout; corner drags set them in onTouchEvent.
			if (layoutPending) {
				overlay.setBounds(cropRect);
			}
			layoutPending = false;
			drawable.setBounds(drawableBounds);
			drawable.draw(canvas);

			canvas.save();
			canvas.restore();

			// The overlay is drawn last so the border, masks and handles sit above the image.
			if (drawOverlay) {
				overlay.draw(canvas);
			}
		}
	}

	/**
	 * Rounds half up: 300dp at density 1.5 gives 450.0 + 0.5, truncated to 450.
	 */
	private static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) ((dp * density) + 0.5f);
	}

}
