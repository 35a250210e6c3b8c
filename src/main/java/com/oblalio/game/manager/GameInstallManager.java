/*
 * Opens the system package installer for a downloaded APK and reports two stages: the installer
 * opening, and the finished install. Each stage is reported in two ways: a broadcast carrying the
 * game id and package name, and a call to every registered InstallCallback. One process-wide
 * instance holds the application context and the callback list. install needs an existing file
 * path. onInstalled is called from outside once the package is in place.
 */
package com.oblalio.game.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.oblalio.comm.broadcast.CommforApkInstalledBroadcast;
import com.oblalio.comm.util.AppLog2;
import com.oblalio.game.manager.callback.InstallCallback;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 游戏安装：opens the system installer for a downloaded APK, announces the install start and end
 * by broadcast and tells the registered callbacks.
 */
public final class GameInstallManager {

    public static final String ACTION_INSTALLING = "com.oblalio.group.dd.installing.game";
    public static final String ACTION_INSTALLED = "com.oblalio.group.dd.installed.app.success";

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static GameInstallManager instance;

    private final Context context;
    /**
     * Copy-on-write, so a callback may add or remove callbacks during a notification loop without
     * a ConcurrentModificationException.
     */
    private final List<InstallCallback> callbacks = new CopyOnWriteArrayList<InstallCallback>();

    private GameInstallManager(Context context) {
        this.context = context;
    }

    public static synchronized GameInstallManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so the singleton never
            // holds an Activity past its life.
            instance = new GameInstallManager(context.getApplicationContext());
        }
        return instance;
    }

    public final void addCallback(InstallCallback callback) {
        // Null and already registered callbacks are ignored, so each callback is told once per
        // event.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public final void removeCallback(InstallCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Opens the installer for the APK; false when the file is missing.
     */
    public final boolean install(String gameId, String apkPath, String packageName) {
        // An empty path or a missing file returns false before any marking, broadcast or callback
        // happens.
        if (TextUtils.isEmpty(apkPath) || !new File(apkPath).exists()) {
            AppLog2.warn("install: no apk at " + apkPath);
            return false;
        }
        CommforApkInstalledBroadcast.markInstalling(packageName, gameId);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // Required because the context is the application context, not an Activity, and starting
        // an activity from it needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Sent only after the installer was started; listeners such as HeaderDownloadListener read
        // its "gameId" extra.
        Intent installing = new Intent(ACTION_INSTALLING);
        installing.putExtra("gameId", gameId);
        installing.putExtra("packageName", packageName);
        context.sendBroadcast(installing);
        for (InstallCallback callback : callbacks) {
            callback.onInstalling(gameId, packageName);
        }
        return true;
    }

    /**
     * Announces a finished install of the package.
     */
    public final void onInstalled(String gameId, String packageName) {
        Intent installed = new Intent(ACTION_INSTALLED);
        installed.putExtra("gameId", gameId);
        installed.putExtra("packageName", packageName);
        context.sendBroadcast(installed);
        for (InstallCallback callback : callbacks) {
            callback.onInstalled(gameId, packageName);
        }
    }
}
