/*
 * Writes debug, info and warning messages through Android's Log under one fixed tag, and only
 * while AppConfig.DEBUG is true.
 */
package com.oblalio.comm.util;

import android.util.Log;

import com.oblalio.comm.AppConfig;

public final class AppLog2 {

    private static String tag = "Jonas";

    public static void debug(String msg) {

        if (AppConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void info(String msg) {

        if (AppConfig.DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String msg) {

        if (AppConfig.DEBUG) {
            Log.w(tag, msg);
        }
    }
}
