/*
 * Stand-in for the barrage (danmaku) engine the player uses, which no registry serves: one comment
 * shown over the video from its time on. Only the members the app uses.
 */
package com.oblalio.comm.barrage.model.danmaku;

public class BarrageItem {

    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;
    /** Stays at the bottom. */
    public static final int TYPE_FIX_BOTTOM = 4;
    /** Stays at the top. */
    public static final int TYPE_FIX_TOP = 5;

    public CharSequence text;
    public int padding;
    public int priority;
    public boolean isLive;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int borderColor;
    public String userId = "";
    public int sizeType;
    public int type;
    public float alpha = 1f;

    private long time;

    public BarrageItem(int type) {
        this.type = type;
    }

    /** Video time in ms at which the item comes due. */
    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
