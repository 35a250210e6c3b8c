/*
 * Vertical layout that puts a pull-to-refresh header above a ListView and moves the header by
 * changing its top margin. The constructor inflates the header and inserts it as child 0. The
 * first layout that reports a change hides the header with a negative margin equal to its height
 * and attaches the touch listener to child 1. While the list is scrolled to its top, onTouch lets
 * a downward drag lower the header, tracks pullState and starts one of two margin tasks on
 * release. updateHeaderText and rotateArrow change the header's text, arrow and progress bar when
 * the state changes.
 */
package com.oblalio.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalio.group.dd.R;

/**
 * <b>拉伸刷新功能实现</b>
 * <br>
 */
public class RefreshableLayout extends LinearLayout implements View.OnTouchListener {
    /**
     * Static, so this flag is shared by every instance of the layout.
     */
    public static boolean isPulling = false;
    /**
     * Move events drag the header only while this is false; each ACTION_DOWN at the list top
     * resets it.
     */
    public static boolean isScrollLocked = false;

    private float touchStartY;
    RefreshCallback refreshListener;
    private boolean isAtTop;

    private ListView listView;

    private ProgressBar progressBar;
    private ImageView arrowImage;
    private TextView statusText;

    ViewGroup.MarginLayoutParams headerLayoutParams;
    int hiddenTopMargin;
    /**
     * 0 means pulling short of full view, and 1 means the header margin has passed 0. 2 shows the
     * refreshing label and stops dragging. 3, the start value, matches no branch.
     */
    int pullState = 3;
    /**
     * Lets updateHeaderText act only when the state has changed.
     */
    private int lastPullState = pullState;
    private boolean isLaidOut;
    View headerView;

    private int touchSlop;

    @SuppressLint("InflateParams")
    public RefreshableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        headerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, null, true);
        progressBar = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
        arrowImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
        statusText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        setOrientation(LinearLayout.VERTICAL);
        addView(headerView, 0);
    }

    /*
     * 加载列表触屏监听
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs once, because the header height is known only after the first layout.
        if (changed && !isLaidOut) {
            hiddenTopMargin = -headerView.getHeight();
            headerLayoutParams = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
            headerLayoutParams.topMargin = hiddenTopMargin;
            // Child 1 must be a ListView, since the cast fails otherwise; child 0 is the header.
            listView = (ListView) getChildAt(1);
            listView.setOnTouchListener(this);
            isLaidOut = true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // An empty list has no first child and counts as being at the top.
        final View startView = listView.getChildAt(0);
        if (startView != null) {
            if (listView.getFirstVisiblePosition() == 0 && startView.getTop() == 0) {
                // The start point is taken when the list first reaches its top, so a drag that
                // scrolls the list to the top and keeps going is measured from there.
                if (!isAtTop) {
                    touchStartY = event.getRawY();
                }
                isAtTop = true;
            } else {
                // As soon as the list scrolls away from the top, the header is hidden again.
                if (headerLayoutParams.topMargin != hiddenTopMargin) {
                    headerLayoutParams.topMargin = hiddenTopMargin;
                    headerView.setLayoutParams(headerLayoutParams);
                }
                isAtTop = false;
            }
        } else {
            isAtTop = true;
        }

        if (isAtTop) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isPulling = false;
                    isScrollLocked = false;
                    touchStartY = event.getRawY();
                    v.performClick();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!isScrollLocked) {
                        isPulling = true;
                        // Positive when the finger has moved down from touchStartY.
                        int mFinalOffset = (int) (event.getRawY() - touchStartY);
                        // Upward or zero movement with the header already hidden goes to the list,
                        // so the list can scroll.
                        if (mFinalOffset <= 0 && headerLayoutParams.topMargin <= hiddenTopMargin) {
                            isPulling = false;
                            return false;
                        }
                        // Movements shorter than touchSlop are left to the list.
                        if (mFinalOffset < touchSlop) {
                            isPulling = false;
                            return false;
                        }
                        // The state is chosen from the margin before this move. With a 120 px
                        // header the hidden margin is -120; a 300 px drag sets the margin to 30,
                        // and the next move event sees 30 > 0 and sets state 1.
                        if (pullState != 2) {
                            if (headerLayoutParams.topMargin > 0) {
                                pullState = 1;
                            } else {
                                pullState = 0;
                            }
                            /**
                             * 头部跟随手指移动一半的距离
                             */
                            headerLayoutParams.topMargin = hiddenTopMargin + mFinalOffset / 2;
                            headerView.setLayoutParams(headerLayoutParams);
                        }
                    }
                    break;
                // Up, cancel and every other action end the drag. State 1 starts MarginResetTask
                // and state 0 starts MarginRestoreTask, both on the shared thread pool.
                default:
                    if (pullState == 1) {
                        new MarginResetTask(this).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
                    } else if (pullState == 0) {
                        new MarginRestoreTask(this).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    break;
            }
            // In states 0 and 1 the event is consumed and the list's pressed and focus states are
            // turned off, so the drag does not also act on the list.
            if (pullState == 0 || pullState == 1) {
                updateHeaderText();
                listView.setPressed(false);
                listView.setFocusable(false);
                listView.setFocusableInTouchMode(false);
                // Recorded after updateHeaderText, so the next call can see whether the state
                // changed.
                lastPullState = pullState;
                return true;
            }
        }
        return false;
    }

    final void updateHeaderText() {
        if (lastPullState != pullState) {
            if (pullState == 0) {
                statusText.setText(getResources().getString(R.string.pull_to_refresh_pull_label));
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                rotateArrow();
            } else if (pullState == 1) {
                statusText.setText(getResources().getString(R.string.pull_to_refresh_release_label));
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                rotateArrow();
            } else if (pullState == 2) {
                statusText.setText(getResources().getString(R.string.pull_to_refresh_refreshing_label));
                progressBar.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
            }
        }
    }

    private void rotateArrow() {
        // The pivot is the arrow's center, in pixels.
        float pivotX = arrowImage.getWidth() / 2.f;
        float pivotY = arrowImage.getHeight() / 2.f;
        float fromDegrees = 0.f;
        float toDegrees = 0.f;
        // State 0 turns the arrow from 180 back to 360 degrees, and state 1 turns it from 0 to
        // 180. fillAfter keeps the final angle after the 100 ms run.
        if (pullState == 0) {
            fromDegrees = 180;
            toDegrees = 360;
        } else if (pullState == 1) {
            fromDegrees = 0;
            toDegrees = 180;
        }

        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
        animation.setDuration(100);
        animation.setFillAfter(true);
        arrowImage.startAnimation(animation);
    }

    /**
     * Pauses the calling thread for 10 ms; an interrupt only prints its stack trace.
     */
    static void sleepBriefly() {
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
