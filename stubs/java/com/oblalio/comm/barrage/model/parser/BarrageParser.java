/*
 * Stand-in for the barrage (danmaku) engine's source of the first items (see BarrageItem).
 */
package com.oblalio.comm.barrage.model.parser;

import com.oblalio.comm.barrage.core.model.BarrageCollection;

public abstract class BarrageParser {

    protected abstract BarrageCollection parse();

    public final BarrageCollection getDanmakus() {
        return parse();
    }
}
