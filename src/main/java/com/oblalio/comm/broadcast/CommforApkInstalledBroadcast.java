/*
 * Records the packages whose install was started, with the start time and the game id, and when
 * the system reports a package added or replaced it removes that record and tells
 * GameInstallManager which game was installed. isInstalling treats a record as live only for
 * INSTALL_TIMEOUT after it was marked. A tap on the install notification reruns the install from
 * the gameId, apkPath and packName extras. Both maps are static and are only touched inside the
 * synchronized static methods, which share the class lock.
 */
package com.oblalio.comm.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalio.game.download.DownloadManager;
import com.oblalio.game.download.model.DownloadInfo;
import com.oblalio.game.manager.GameInstallManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Declared in the manifest for PACKAGE_ADDED and PACKAGE_REPLACED (scheme package) and for the
 * install notification's click. Keeps the packages whose installer is open; an installer left
 * without an install counts as closed after INSTALL_TIMEOUT.
 */
public final class CommforApkInstalledBroadcast extends BroadcastReceiver {

    public static final String ACTION_NOTIFY_CLICK = "com.oblalio.install.notify.ACTIONCLICKER";

    /**
     * 60 000 ms. An older record stays in the maps until its package is installed, but
     * isInstalling reports false for it.
     */
    static final long INSTALL_TIMEOUT = 60 * 1000L;

    /**
     * Keyed by package name; markInstalling and finishInstalling add and remove a key in both maps
     * together.
     */
    private static final Map<String, Long> installingSince = new HashMap<String, Long>();
    private static final Map<String, String> installingGames = new HashMap<String, String>();

    public static synchronized boolean isInstalling(String packageName) {
        Long since = installingSince.get(packageName);
        // Example: marked at 1 000 000 ms, a check at 1 059 999 gives 59 999 < 60 000, true; at 1
        // 060 000 it gives false.
        return since != null && System.currentTimeMillis() - since < INSTALL_TIMEOUT;
    }

    public static synchronized void markInstalling(String packageName, String gameId) {
        // A null or empty package is not recorded; marking the same package again resets its time
        // and game id.
        if (!TextUtils.isEmpty(packageName)) {
            installingSince.put(packageName, System.currentTimeMillis());
            installingGames.put(packageName, gameId);
        }
    }

    private static synchronized String finishInstalling(String packageName) {
        installingSince.remove(packageName);
        return installingGames.remove(packageName);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_NOTIFY_CLICK.equals(action)) {
            GameInstallManager.getInstance(context).install(intent.getStringExtra("gameId"),
                    intent.getStringExtra("apkPath"), intent.getStringExtra("packName"));
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            // an update sends PACKAGE_ADDED with EXTRA_REPLACING and then PACKAGE_REPLACED
            if (intent.getData() == null || (Intent.ACTION_PACKAGE_ADDED.equals(action)
                    && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))) {
                // Skipping the replacing PACKAGE_ADDED means an update reaches onInstalled once,
                // from PACKAGE_REPLACED.
                return;
            }
            // The data is a package: URI, so its scheme-specific part is the bare package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            String gameId = finishInstalling(packageName);
            // With no record, the first download whose package name matches supplies the id; if
            // none matches, gameId stays null or empty when passed on.
            if (TextUtils.isEmpty(gameId)) {
                for (Object o : DownloadManager.getInstance(context).getDownloadList()) {
                    DownloadInfo info = (DownloadInfo) o;
                    if (packageName.equals(info.getPackageName())) {
                        gameId = info.getDownloadId();
                        break;
                    }
                }
            }
            GameInstallManager.getInstance(context).onInstalled(gameId, packageName);
        }
    }
}
