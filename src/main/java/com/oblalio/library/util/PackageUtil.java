/*
 * Lists the installed apps that are not system apps, as one comma-separated string of package
 * names.
 */
package com.oblalio.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class PackageUtil {

    /**
     * Package names of the installed apps that are not system apps, joined with ",".
     */
    public static String getInstalledApkNames(Context context) {
        List<String> names = new ArrayList<String>();
        // Flags of 0 ask for the basic package info only.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            // Skips packages with no application info and those flagged as system apps; when none
            // remain, join gives "".
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                names.add(info.packageName);
            }
        }
        return TextUtils.join(",", names);
    }
}
