/*
 * A single delayed message on the main looper drives the scrolling: each handled message moves one
 * page and posts the next. Nothing moves until startAutoScroll is called; stopAutoScroll and
 * detaching from the window clear both the flag and the queue.
 */
package com.oblalio.settings.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that moves on to the next page every few seconds, wrapping to the first page after
 * the last. A touch pauses it until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final int MSG_SCROLL = 1;

    private static final long INTERVAL = 4000;

    private Handler scrollHandler;

    private boolean autoScroll;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initAutoScroll() {
        if (scrollHandler == null) {
            scrollHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // The flag check ends the chain if a message is still handled after
                    // stopAutoScroll.
                    if (msg.what == MSG_SCROLL && autoScroll) {
                        scrollOnce();
                        sendEmptyMessageDelayed(MSG_SCROLL, INTERVAL);
                    }
                }
            };
        }
    }

    public void startAutoScroll() {
        initAutoScroll();
        autoScroll = true;
        // Clearing first keeps repeated start calls from queuing parallel chains that would scroll
        // faster.
        scrollHandler.removeMessages(MSG_SCROLL);
        scrollHandler.sendEmptyMessageDelayed(MSG_SCROLL, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        if (scrollHandler != null) {
            scrollHandler.removeMessages(MSG_SCROLL);
        }
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With no adapter or a single page nothing moves, but the handler still reposts, so pages
        // added later start scrolling.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= adapter.getCount()) {
            // Wraps without animation: with 3 pages at index 2, next is 3, so the pager jumps to
            // 0.
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (scrollHandler != null && autoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // No message is pending while a finger is down; lifting or cancelling waits a full
                // interval again.
                scrollHandler.removeMessages(MSG_SCROLL);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                scrollHandler.removeMessages(MSG_SCROLL);
                scrollHandler.sendEmptyMessageDelayed(MSG_SCROLL, INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the main-looper messages that would otherwise keep firing for a detached view.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
