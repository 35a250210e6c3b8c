/*
 * Reads two system display settings through the given context's content resolver: whether the
 * brightness mode is automatic, and the current brightness value. Both methods catch lookup
 * failures, print the stack trace and fall back to false or 0, so a caller cannot tell a missing
 * setting from manual mode or zero brightness.
 */
package com.oblalio.comm.media;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.oblalio.comm.util.AppLog2;

public final class BrightnessUtils {

    /**
     * 是否开启了亮度自动调节
     */
    public static boolean isAutoBrightness(Context activity) {
        boolean automicBrightness = false;
        try {
            automicBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }


    /**
     * 获取屏幕的亮度
     */
    public static int getScreenBrightness(Context activity) {
        int nowBrightnessValue = 0;
        ContentResolver resolver = activity.getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            // Any exception here, not only a missing setting, leaves the value at 0, and that
            // fallback is what gets logged.
            e.printStackTrace();
        }
        AppLog2.info("getScreenBrightness nowBrightnessValue: " + nowBrightnessValue);
        return nowBrightnessValue;
    }
}
