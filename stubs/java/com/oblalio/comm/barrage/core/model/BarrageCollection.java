/*
 * Stand-in for the barrage (danmaku) engine's item collection (see BarrageItem).
 */
package com.oblalio.comm.barrage.core.model;

import com.oblalio.comm.barrage.model.danmaku.BarrageItem;

import java.util.List;

public interface BarrageCollection {

    List<BarrageItem> getItems();
}
