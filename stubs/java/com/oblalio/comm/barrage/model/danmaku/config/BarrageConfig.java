/*
 * Stand-in for the barrage (danmaku) engine's display settings (see BarrageItem): scroll speed,
 * text scale, shadow and line limits, and the factory of items. Only the members the app uses.
 */
package com.oblalio.comm.barrage.model.danmaku.config;

import java.util.Map;

public class BarrageConfig {

    public final BarrageFactory danmakuFactory = new BarrageFactory();

    float scrollSpeed = 1f;
    float textScale = 1f;
    boolean textShadow = false;
    boolean duplicateMerging = true;
    Map<Integer, Integer> maxLines;
    Map<Integer, Boolean> overlapping;

    public BarrageConfig setScrollSpeeds(float[] speeds) {
        if (speeds != null && speeds.length > 0) {
            scrollSpeed = speeds[0];
        }
        return this;
    }

    public BarrageConfig disableDuplicateMerging() {
        duplicateMerging = false;
        return this;
    }

    public BarrageConfig enableTextShadow() {
        textShadow = true;
        return this;
    }

    public BarrageConfig setTextScale(float scale) {
        textScale = scale;
        return this;
    }

    public BarrageConfig setCacheStuffer(BarrageCacheStuffer stuffer, BarrageCacheStufferProxy proxy) {
        return this;
    }

    public BarrageConfig setMaxLines(Map<Integer, Integer> maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    public BarrageConfig preventOverlapping(Map<Integer, Boolean> overlapping) {
        this.overlapping = overlapping;
        return this;
    }

    public BarrageConfig commit() {
        return this;
    }

    public float getScrollSpeed() {
        return scrollSpeed;
    }

    public float getTextScale() {
        return textScale;
    }

    public boolean isTextShadowEnabled() {
        return textShadow;
    }

    /** Lines the items of a type may use; 0 when unlimited. */
    public int getMaxLines(int type) {
        Integer lines = maxLines == null ? null : maxLines.get(type);
        return lines == null ? 0 : lines;
    }
}
