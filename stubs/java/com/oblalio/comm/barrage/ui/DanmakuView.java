/*
 * Stand-in for the barrage (danmaku) engine's view, which no registry serves: it keeps the items
 * it is given and, while running, draws the text of each item over the video once the video time
 * reaches the item's time: scrolling items cross from right to left, top and bottom items stay
 * put for a while. Only the members the app uses.
 */
package com.oblalio.comm.barrage.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.oblalio.comm.barrage.controller.BarrageCallback;
import com.oblalio.comm.barrage.core.model.BarrageCollection;
import com.oblalio.comm.barrage.model.danmaku.BarrageItem;
import com.oblalio.comm.barrage.model.danmaku.config.BarrageConfig;
import com.oblalio.comm.barrage.model.parser.BarrageParser;

import java.util.ArrayList;
import java.util.List;

public class DanmakuView extends View {

    /** How long an item stays on screen, in ms of video time; scrolling ones times the speed factor. */
    static final long SHOW_DURATION = 4000;

    private final List<BarrageItem> items = new ArrayList<BarrageItem>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarrageCallback callback;
    private BarrageConfig config = new BarrageConfig();
    private boolean prepared;
    private boolean running;
    private boolean paused;
    /** Video time at startedAt, or the frozen time while not running. */
    private long baseTime;
    private long startedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(BarrageCallback callback) {
        this.callback = callback;
    }

    /** Takes the parser's items and the settings, then tells the callback it may start. */
    public void prepare(BarrageParser parser, BarrageConfig config) {
        this.config = config;
        BarrageCollection first = parser.getDanmakus();
        if (first != null) {
            synchronized (items) {
                items.addAll(first.getItems());
            }
        }
        prepared = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && prepared) {
                    callback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Runs the clock from 0. */
    public void start() {
        baseTime = 0;
        startedAt = SystemClock.uptimeMillis();
        running = true;
        paused = false;
        invalidate();
    }

    public void stop() {
        running = false;
        paused = false;
        baseTime = 0;
        invalidate();
    }

    public void pause() {
        if (running) {
            baseTime = getCurrentTime();
            running = false;
        }
        paused = true;
    }

    public void resume() {
        if (prepared && paused) {
            startedAt = SystemClock.uptimeMillis();
            running = true;
            paused = false;
            invalidate();
        }
    }

    public void seekTo(Long time) {
        baseTime = time;
        startedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    /** The video time in ms that the view is showing. */
    public long getCurrentTime() {
        return running ? baseTime + SystemClock.uptimeMillis() - startedAt : baseTime;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void addDanmaku(BarrageItem item) {
        synchronized (items) {
            items.add(item);
        }
        invalidate();
    }

    /** Drops every item; true also clears what is on screen now. */
    public void reset(boolean clearScreen) {
        synchronized (items) {
            items.clear();
        }
        if (clearScreen) {
            invalidate();
        }
    }

    public void release() {
        reset(true);
        prepared = false;
        running = false;
        paused = false;
        callback = null;
    }

    /** The stand-in draws each frame directly; there is no drawing cache to turn on. */
    public void enableDrawingCache() {
    }

    public void requestRender() {
        invalidate();
    }

    /** The items on screen at the given video time. */
    public List<BarrageItem> getVisibleItems(long now) {
        List<BarrageItem> visible = new ArrayList<BarrageItem>();
        synchronized (items) {
            for (BarrageItem item : items) {
                long age = now - item.getTime();
                if (age >= 0 && age < durationOf(item)) {
                    visible.add(item);
                }
            }
        }
        return visible;
    }

    private long durationOf(BarrageItem item) {
        return item.type == BarrageItem.TYPE_SCROLL_RL ? (long) (SHOW_DURATION * Math.max(config.getScrollSpeed(), 0.1f)) : SHOW_DURATION;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared) {
            return;
        }
        long now = getCurrentTime();
        float scale = getResources().getDisplayMetrics().scaledDensity * config.getTextScale();
        int maxScrollLines = config.getMaxLines(BarrageItem.TYPE_SCROLL_RL);
        int scrollLine = 0;
        int topLine = 0;
        int bottomLine = 0;
        for (BarrageItem item : getVisibleItems(now)) {
            String text = String.valueOf(item.text);
            paint.setTextSize(Math.max(item.textSize * scale, 1f));
            paint.setColor(item.textColor);
            paint.setAlpha((int) (255 * Math.max(0f, Math.min(1f, item.alpha))));
            if (config.isTextShadowEnabled()) {
                paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
            } else {
                paint.clearShadowLayer();
            }
            float lineHeight = paint.getTextSize() + item.padding * 2;
            float textWidth = paint.measureText(text);
            float x;
            float y;
            if (item.type == BarrageItem.TYPE_FIX_TOP) {
                x = (getWidth() - textWidth) / 2;
                y = lineHeight * (++topLine);
            } else if (item.type == BarrageItem.TYPE_FIX_BOTTOM) {
                x = (getWidth() - textWidth) / 2;
                y = getHeight() - lineHeight * (bottomLine++) - item.padding;
            } else {
                int line = maxScrollLines > 0 ? scrollLine++ % maxScrollLines : scrollLine++;
                float progress = (now - item.getTime()) / (float) durationOf(item);
                x = getWidth() - progress * (getWidth() + textWidth);
                y = lineHeight * (line + 1);
            }
            canvas.drawText(text, x, y, paint);
        }
        if (running && getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
