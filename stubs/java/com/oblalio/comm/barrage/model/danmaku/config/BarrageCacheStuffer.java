/*
 * Stand-in for the barrage (danmaku) engine's text-bitmap cache (see BarrageItem). The stand-in
 * draws the text directly, so nothing is cached.
 */
package com.oblalio.comm.barrage.model.danmaku.config;

public class BarrageCacheStuffer {
}
