/*
 * Reports platform and ROM details: whether the app holds a particular app-op permission, the
 * ro.miui.ui.version.name system property, and a minimum-SDK check.
 */
package com.oblalio.comm.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public final class RomUtils {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean hasFloatWindowPermission(Context context) {
        boolean result = false;
        // From KitKat on, the non-public AppOpsManager.checkOp is called by reflection with op 24,
        // the calling uid and this package, and only MODE_ALLOWED counts as granted. Any
        // reflection failure returns false. Outside a binder call, getCallingUid is the app's own
        // uid. Older versions test bit 27 of the application flags instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Method dispatchMethod = appOpsMgr.getClass().getDeclaredMethod("checkOp", new Class[]{int.class, int.class, String.class});
                int mode = ((Integer) dispatchMethod.invoke(appOpsMgr, new Object[]{24, Binder.getCallingUid(), context.getPackageName()})).intValue();
                result = mode == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }
        } else if ((context.getApplicationInfo().flags & 1 << 27) > 0) {
            result = true;
        }
        return result;
    }

    public static String getMiuiVersionName() {
        String line = null;
        BufferedReader input = null;
        Process p = null;
        try {
            // Runs getprop and keeps only the first line of its output. An I/O failure or empty
            // output gives an empty string. The process is destroyed before the reader is closed.
            p = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (p != null) {
                try {
                    p.destroy();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            if (input != null) {
                try {
                    input.close();
                } catch (Exception e2) {

                    e2.printStackTrace();
                }
            }

        }
        return TextUtils.isEmpty(line) ? "" : line;
    }

    public static boolean isSdkAtLeast(int value) {
        return Build.VERSION.SDK_INT >= value;
    }

}
