/*
 * Stand-in for the barrage (danmaku) engine's item factory (see BarrageItem).
 */
package com.oblalio.comm.barrage.model.danmaku.config;

import com.oblalio.comm.barrage.model.danmaku.BarrageItem;

public class BarrageFactory {

    /** An item of a known type (1 scroll, 4 bottom, 5 top), else null. */
    public BarrageItem createDanmaku(int type) {
        switch (type) {
            case BarrageItem.TYPE_SCROLL_RL:
            case BarrageItem.TYPE_FIX_BOTTOM:
            case BarrageItem.TYPE_FIX_TOP:
                return new BarrageItem(type);
            default:
                return null;
        }
    }
}
