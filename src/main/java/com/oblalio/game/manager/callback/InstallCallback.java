package com.oblalio.game.manager.callback;

/**
 * Install events of a downloaded game, on the main thread.
 */
public interface InstallCallback {

    /**
     * The system installer was opened for the package.
     */
    void onInstalling(String gameId, String packageName);

    /**
     * The package was installed or replaced.
     */
    void onInstalled(String gameId, String packageName);
}
