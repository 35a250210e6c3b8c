package com.oblalio.comm.media.config;

import android.content.Context;
import android.graphics.Color;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.barrage.model.danmaku.BarrageItem;
import com.oblalio.comm.barrage.model.danmaku.config.BarrageConfig;

/**
 * Global mutable static settings shared by every danmaku created here.
 */
public final class MediaConfig {

    public static boolean enabled = true;
    public static boolean isPaused = false;
    public static boolean isMuted = false;

    public static float scale = 1.0f;

    public static float largeTextSize = 18.0f;
    public static float smallTextSize = 14.0f;
    public static float smallLineSpacing = 1.2f;
    public static float largeLineSpacing  = 1.6f;

    /**
     * Set from the display when the app starts.
     */
    public static float density = 1.0f;

    /**
     * Barrage text scale in the small player and in full screen.
     */
    public static float normalTextScale = 1.0f;
    public static float fullScreenTextScale = 1.4f;

    /**
     * The barrage switch of the player; needBarrageSeek marks a seek made while paused that the
     * barrage still has to follow.
     */
    public static boolean isBarrageOn = true;
    public static boolean needBarrageSeek = false;
    public static boolean hasEnteredFullScreen = false;

    public static boolean autoPlay = true;
    public static boolean playing = false;

    /**
     * Per detail page: also forgets the seek and full-screen marks of the previous page.
     */
    public static void init() {
        reset();
        needBarrageSeek = false;
        hasEnteredFullScreen = false;
    }

    /**
     * Restores only the three flags. Scale, text sizes and line spacing keep their current values.
     */
    public static void reset() {
        enabled = true;
        isPaused = false;
        isMuted = false;
    }

    public static float getTextSize(int inTextSize) {
        // Size 2 means large and anything else means small. Both sizes are multiplied by scale; the
        // barrage view applies the screen density when it draws. With scale 1.0, large gives 18 and
        // small gives 14.
        return inTextSize == 2 ? largeTextSize * scale : smallTextSize * scale;
    }

    public static String getColorHex(int inColorId) {
        // Unknown ids fall back to white, the same result as id 1.
        String color = "#FFFFFF";

        switch (inColorId) {
            //白色
            case 1: color = "#FFFFFF"; break;
            //红色
            case 2: color = "#fe0000"; break;
            //黄色
            case 3: color = "#f9f204"; break;
            //绿色
            case 4: color = "#7ed321"; break;
            //蓝色
            case 5: color = "#2692ff"; break;
            //紫色
            case 6: color = "#a936fe"; break;
            //橙色
            case 7: color = "#e7812f"; break;
            default: break;
        }
        return color;
    }

    /**
     * Top barrages (position 2) are drawn opaque, the others slightly see-through.
     */
    public static float getBarrageAlpha(int inPosition) {
        return inPosition == 2 ? 1.0f : 0.8f;
    }

    /**
     * The server's show_flag of a barrage position: 1 scrolling, 2 top, 3 bottom give 1, 5, 4, as
     * in createDanmaku.
     */
    public static int getTextColor(int inDanmakuType) {
        switch (inDanmakuType) {
            case 2: return 5;
            case 3: return 4;
            default: return 1;
        }
    }

    public static int getSpeedLevel(int inSpeed) {
        switch (inSpeed) {
            case 2: return 5;
            case 3: return 4;
            default: return 1;
        }
    }

    public static BarrageItem createDanmaku(Context inContext, BarrageConfig inConfig, String inText //
            , int inDanmakuType, int inDanmakuSize, String inColorHex, long inTimeMilli) {

        BarrageItem item = null;

        // Types 1, 2 and 3 map to factory types 1, 5 and 4. Any other type returns null, so
        // callers must check the result.
        switch (inDanmakuType) {
            case 1: item = inConfig.danmakuFactory.createDanmaku(1); break;
            case 2: item = inConfig.danmakuFactory.createDanmaku(5); break;
            case 3: item = inConfig.danmakuFactory.createDanmaku(4); break;
            default: item = null; break;
        }

        if (item != null) {
            item.text = inText;
            item.padding = 5;
            item.priority = 0;
            item.isLive = false;
            item.setTime(inTimeMilli);
            item.textSize = getTextSize(inDanmakuSize);
            // Color.parseColor throws IllegalArgumentException on a malformed value, for example
            // one without the leading '#'.
            item.textColor = Color.parseColor(inColorHex);
            item.textShadowColor = 0;
            item.borderColor = Color.parseColor("#ff6e53");
            item.userId = UserInfo.getUserId(inContext);
            item.sizeType  = inDanmakuSize;
        }
        return item;
    }
}
