/*
 * A view that draws an image inside a movable, scalable rect beneath a fixed crop frame, and cuts
 * out the part of the image under the frame as a bitmap. setImage stores the drawable and frame
 * size and marks layout as pending. The next onDraw centres the frame, shifted by offset, fits the
 * image to the view and enlarges it to cover the frame. onTouchEvent then drags cropRect with one
 * finger or scales it about its centre with two, keeping it over the frame, and getCroppedBitmap
 * maps the frame back to image pixels.
 */
package com.oblalio.settings.head;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    private Drawable drawable;
    private CropOverlayDrawable overlay;
    CropTapListener cropListener;
    private GestureDetector gestureDetector;
    boolean tapped;


    //手指按下的X
    private float downX = 0;
    /**
     * Position from the previous event, advanced on every move so that drags are applied as small
     * deltas.
     */
    private float downY = 0;

    //两指上一次的位置
    private float firstX = 0;
    private float firstY = 0;
    private float secondX = 0;
    private float secondY = 0;

    //触摸模式：单指、两指按下、缩放
    private final int modeIdle = 1;
    private final int modeTwoFingers = 2;
    private final int modeScale = 3;
    /**
     * mode goes from idle to two fingers on the first event with more than one pointer, to scale
     * on the next such event, and back to idle as soon as one pointer remains.
     */
    private int mode = modeIdle;


    /**
     * Default frame size in pixels, used until setImage supplies the real size.
     */
    private final int frameWidth = 300;
    private final int frameHeight = 300;
    private int cropWidth = frameWidth;
    private int cropHeight = frameHeight;
    /**
     * Image width divided by height, set in onDraw's layout pass from the drawable's intrinsic
     * size; scaling derives height from width with it so the image keeps its proportions.
     */
    private float aspectRatio = 0;

    /**
     * Bounds on cropRect width relative to imageBounds width while pinching, e.g. a 600 px fitted
     * width may scale to about 200–3000 px.
     */
    private final float maxScale = 5.0f;
    private final float minScale = 0.333333f;

    private Rect imageBounds = new Rect();//图片的总边界，包括不在屏幕上的
    private Rect cropRect = new Rect();//裁剪对象边界，包括不在屏幕上的
    Rect frameRect = new Rect();    //裁剪框
    /**
     * True after setImage; the next onDraw recomputes frameRect, imageBounds and cropRect, then
     * clears it.
     */
    private boolean needsLayout = true;
    /**
     * Scratch rect for the candidate size during scaling, reused so move events don't allocate.
     */
    private Rect tempRect = new Rect();
    /**
     * Horizontal shift in pixels applied to both the frame and the fitted image at layout time.
     */
    private int offset = 0;


    public CropImageView(Context context) {
        super(context);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public final void setCropListener(CropTapListener listener) {
        this.cropListener = listener;
    }

    /**
     * Shared by all constructors: creates the frame overlay and a gesture detector whose listener
     * holds this view.
     */
    private void init(Context context) {
        this.overlay = new CropOverlayDrawable(context);
        gestureDetector = new GestureDetector(getContext(), new CropGestureListener(this));
    }

    /**
     * Replaces the image and frame size; layout waits for the next onDraw, which reads the view's
     * current width and height.
     */
    public final void setImage(Drawable drawable, int crop_width, int crop_height) {
        this.drawable = drawable;
        cropWidth = crop_width;
        cropHeight = crop_height;
        this.needsLayout = true;
        this.invalidate();
    }

    /**
     * Returns the image area under the frame, or null when creating a bitmap throws.
     */
    public final Bitmap getCroppedBitmap() {
        Bitmap cropBitmap = null;
        Bitmap bitmap = null;
        // If the frame reaches past the image rect's left or top edge, or is wider or taller than
        // it, the view is rendered to a full-size bitmap and the frame area is cut from that;
        // otherwise the frame is mapped straight into source-bitmap pixels.
        if (frameRect.left < cropRect.left || frameRect.width() > cropRect.width()
                || frameRect.top < cropRect.top || frameRect.height() > cropRect.height()) {
            try {
                bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.draw(canvas);
                Matrix matrix = new Matrix();
                // Undoes the user's zoom, e.g. an image fitted at 600 px and zoomed to 1200 px
                // gives a factor of 0.5.
                float scale = (float) (imageBounds.width()) / (float) (cropRect.width());
                matrix.postScale(scale, scale);

                cropBitmap = Bitmap.createBitmap(bitmap, frameRect.left, frameRect.top,
                        frameRect.width(), frameRect.height(), matrix, true);
                /*截取图片范围*/
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The full-view bitmap is only an intermediate, so it is recycled whether or not
                // the cut succeeded.
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
            }
        } else {
            // Casts to BitmapDrawable to reach the source pixels; PhotoCutActivity passes a
            // BitmapDrawable.
            Bitmap srcBitmap = ((BitmapDrawable) drawable).getBitmap();
            Matrix matrix = new Matrix();/* 缩放图片动作 */
            matrix.postScale(1f, 1f);
            float w = srcBitmap.getWidth();
            float h = srcBitmap.getHeight();
            float cw = cropRect.width();
            float ch = cropRect.height();

            try {
                float tempScale;
                // Source pixels per view pixel from one side: a 2000×1500 source shown at
                // 1333×1000 gives 1500/1000 = 1.5, so a 600 px frame covers 900 source pixels.
                if (h > w) {
                    tempScale = w / cw;
                } else {
                    tempScale = h / ch;
                }
                int tempWidth = (int) (tempScale * frameRect.width());
                int tempHeight = (int) (tempScale * frameRect.height());
                int tempX = (int) (tempScale * (frameRect.left - cropRect.left));
                int tempY = (int) (tempScale * (frameRect.top - cropRect.top));

                // Clips the region first to the source's right edge, then its bottom edge; each
                // clip sets the height equal to the width, so a clipped region is square.
                if (tempX + tempWidth > w) {
                    tempWidth = (int) (w - tempX);
                    tempHeight = tempWidth;
                }

                if (tempY + tempHeight > h) {
                    tempWidth = (int) (h - tempY);
                    tempHeight = tempWidth;
                }
                cropBitmap = Bitmap.createBitmap(srcBitmap, tempX,
                        tempY, tempWidth, tempHeight, matrix, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return cropBitmap;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }


    /**
     * Always consumes the event. The pointer count sets the mode before the action is handled, so
     * the first two-finger event only records both positions and scaling starts with the next one.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cropListener != null) {
            gestureDetector.onTouchEvent(event);
        }

        if (event.getPointerCount() > 1) {
            if (mode == modeIdle) {
                mode = modeTwoFingers;
                firstX = event.getX(0);
                firstY = event.getY(0);
                secondX = event.getX(1);
                secondY = event.getY(1);

            } else if (mode == modeTwoFingers) {
                mode = modeScale;
            }
        } else {
            // On return to one finger, the drag origin restarts at the remaining pointer, so the
            // image doesn't jump by the distance to where the pinch ended.
            if (mode == modeTwoFingers || mode == modeScale) {
                firstX = 0;
                firstY = 0;
                secondX = 0;
                secondY = 0;
                downX = event.getX();
                downY = event.getY();
            }
            mode = modeIdle;
        }

        // The action is compared without masking, so the pointer-down and pointer-up events of a
        // second finger match no case.
        switch ((event.getAction())) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                int disX = (int) (moveX - downX);
                int disY = (int) (moveY - downY);
                downX = event.getX();
                downY = event.getY();

                if (mode == modeScale) {//缩放时

                    float firstMoveX = event.getX(0);
                    float firstMoveY = event.getY(0);
                    float secondMoveX = event.getX(1);
                    float secondMoveY = event.getY(1);

                    // Per-axis finger spread at the stored pair and now; the axis whose spread
                    // changed more gives the ratio, e.g. a y spread growing from 200 to 240 px
                    // gives mScale 1.2.
                    float beginScaleX = Math.abs(secondX - firstX);
                    float beginScaleY = Math.abs(secondY - firstY);
                    float scaleX = Math.abs(secondMoveX - firstMoveX);
                    float scaleY = Math.abs(secondMoveY - firstMoveY);

                    float mScale = 0f;
                    if (Math.abs(scaleY - beginScaleY) > Math.abs(scaleX - beginScaleX)) {
                        mScale = scaleY / beginScaleY;
                    } else {
                        mScale = scaleX / beginScaleX;
                    }

                    int cropCenterX = cropRect.centerX();
                    int cropCenterY = cropRect.centerY();
                    int scaleWidth = (int) (mScale * cropRect.width());
                    int scaleHeight = (int) (scaleWidth / aspectRatio);
                    float imageScale = (float) (scaleWidth) / (float) (imageBounds.width());
                    if (imageScale >= maxScale) {//放大到最大倍数
                        scaleWidth = (int) (maxScale * imageBounds.width());
                        scaleHeight = (int) (scaleWidth / aspectRatio);
                    } else if (imageScale <= minScale) {//缩小到最小倍数
                        scaleWidth = (int) (minScale * imageBounds.width());
                        scaleHeight = (int) (scaleWidth / aspectRatio);
                    }
                    tempRect.set(cropCenterX - scaleWidth / 2, cropCenterY - scaleHeight / 2,
                            cropCenterX + scaleWidth / 2, cropCenterY + scaleHeight / 2);
                    // The scaled rect is taken as is only when it still covers the whole frame;
                    // stored finger positions advance only when a size is applied, so a rejected
                    // step is measured again from the old spread.
                    if (tempRect.contains(frameRect)) {
                        cropRect.set(cropCenterX - scaleWidth / 2, cropCenterY - scaleHeight / 2,
                                cropCenterX + scaleWidth / 2, cropCenterY + scaleHeight / 2);
                        this.invalidate();

                        firstX = firstMoveX;
                        firstY = firstMoveY;
                        secondX = secondMoveX;
                        secondY = secondMoveY;
                    } else {//被约束
                        // A candidate larger than the frame on both axes is shifted back over the
                        // frame instead; one smaller than the frame on either axis leaves cropRect
                        // unchanged.
                        if (tempRect.height() > frameRect.height() && tempRect.width() > frameRect.width()) {
                            int tempX = 0;
                            int tempY = 0;
                            if (tempRect.left > frameRect.left) {
                                tempX = frameRect.left - tempRect.left;
                            } else if (tempRect.right < frameRect.right) {
                                tempX = frameRect.right - tempRect.right;
                            }

                            if (tempRect.top > frameRect.top) {
                                tempY = frameRect.top - tempRect.top;
                            } else if (tempRect.bottom < frameRect.bottom) {
                                tempY = frameRect.bottom - tempRect.bottom;
                            }

                            tempRect.offset(tempX, tempY);
                            cropRect.set(tempRect);
                            this.invalidate();

                            firstX = firstMoveX;
                            firstY = firstMoveY;
                            secondX = secondMoveX;
                            secondY = secondMoveY;
                        }

                    }

                } else if (mode == modeIdle) {
                    if (disX != 0 || disY != 0) {
                        cropRect.offset(disX, disY);
                        // Any edge that has uncovered the frame is pulled back to the frame edge,
                        // e.g. left at 120 with frame left at 100 shifts by -20.
                        if (!cropRect.contains(frameRect)) {//移出裁剪框时拉回
                            int tempX = 0;
                            int tempY = 0;
                            if (cropRect.left > frameRect.left) {
                                tempX = frameRect.left - cropRect.left;
                            } else if (cropRect.right < frameRect.right) {
                                tempX = frameRect.right - cropRect.right;
                            }

                            if (cropRect.top > frameRect.top) {
                                tempY = frameRect.top - cropRect.top;
                            } else if (cropRect.bottom < frameRect.bottom) {
                                tempY = frameRect.bottom - cropRect.bottom;
                            }
                            cropRect.offset(tempX, tempY);
                            this.invalidate();
                        } else {
                            this.invalidate();
                        }
                    }
                }
                break;
            // On release, clamps the top-left corner so the rect ends up at most just touching a
            // view edge from outside, never further off-screen.
            case MotionEvent.ACTION_UP:
                int tempX = cropRect.left;
                int tempY = cropRect.top;
                boolean isChanged = false;
                if (cropRect.left < -cropRect.width()) {
                    tempX = -cropRect.width();
                    isChanged = true;
                }
                if (cropRect.top < -cropRect.height()) {
                    tempY = -cropRect.height();
                    isChanged = true;
                }
                if (cropRect.left > getWidth()) {
                    tempX = getWidth();
                    isChanged = true;
                }
                if (cropRect.top > getHeight()) {
                    tempY = getHeight();
                    isChanged = true;
                }
                cropRect.offsetTo(tempX, tempY);
                if (isChanged) {
                    this.invalidate();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
            return;     // nothing to draw (empty bounds)
        }

        if (needsLayout) {

            // The frame is centred in the view, then shifted horizontally by offset.
            int cropLeft = (getWidth() - cropWidth) / 2;
            int cropTop = (getHeight() - cropHeight) / 2;
            frameRect.set(cropLeft + offset, cropTop,
                    cropLeft + cropWidth + offset, cropTop + cropHeight);
            overlay.setBounds(frameRect);

            aspectRatio = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();

            // In landscape the image width is fitted to the view height, otherwise to the view
            // width; height then follows from aspectRatio.
            int tempWidth;
            if (getContext().getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
                tempWidth = getHeight();
            } else {
                tempWidth = getWidth();
            }
            int tempHeight = (int) (tempWidth / aspectRatio);
            int tempLeft = (getWidth() - tempWidth) / 2;
            int tempTop = (getHeight() - tempHeight) / 2;

            imageBounds.set(tempLeft + offset, tempTop, tempLeft + tempWidth + offset, tempTop + tempHeight);
            // A fitted image that doesn't cover the frame takes the frame's height and grows
            // sideways in proportion, e.g. frame 500 high, image 400: addScale is 50, so at ratio
            // 1.5 each side grows 75 px.
            if (!imageBounds.contains(frameRect)) {
                int addScale = (int) Math.ceil(
                        ((double) (frameRect.height() - imageBounds.height())) / 2.0);
                imageBounds.set((int) (imageBounds.left - addScale * aspectRatio), frameRect.top
                        , (int) (imageBounds.right + addScale * aspectRatio), frameRect.bottom);
            }
            // The user-movable rect starts equal to the fitted bounds.
            cropRect.set(imageBounds);
            needsLayout = false;
        }
        // The drawable is stretched into cropRect on every draw, with the overlay drawn over it.
        drawable.setBounds(cropRect);
        drawable.draw(canvas);

        canvas.save();
        canvas.restore();

        overlay.draw(canvas);

    }


}
