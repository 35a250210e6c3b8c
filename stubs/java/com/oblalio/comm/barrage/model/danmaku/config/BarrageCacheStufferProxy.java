/*
 * Stand-in for the barrage (danmaku) engine's cache hooks (see BarrageCacheStuffer); the app
 * subclasses it and overrides nothing.
 */
package com.oblalio.comm.barrage.model.danmaku.config;

public abstract class BarrageCacheStufferProxy {
}
