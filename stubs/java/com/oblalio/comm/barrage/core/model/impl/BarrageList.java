/*
 * Stand-in for the barrage (danmaku) engine's item list (see BarrageCollection).
 */
package com.oblalio.comm.barrage.core.model.impl;

import com.oblalio.comm.barrage.core.model.BarrageCollection;
import com.oblalio.comm.barrage.model.danmaku.BarrageItem;

import java.util.ArrayList;
import java.util.List;

public class BarrageList implements BarrageCollection {

    private final List<BarrageItem> items = new ArrayList<BarrageItem>();

    @Override
    public List<BarrageItem> getItems() {
        return items;
    }
}
