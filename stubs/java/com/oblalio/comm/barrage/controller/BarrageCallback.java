/*
 * Stand-in for the barrage (danmaku) engine's callback (see DanmakuView): told when the view has
 * taken its first items and can start.
 */
package com.oblalio.comm.barrage.controller;

public interface BarrageCallback {

    void prepared();
}
