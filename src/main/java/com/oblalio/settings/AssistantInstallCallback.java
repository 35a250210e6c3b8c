/*
 * Receives install progress for a game and passes only the package name to the tool screen, which
 * repaints that package's row. The game id is not used, and both the start and the end of an
 * install lead to the same refresh.
 */
package com.oblalio.settings;

import com.oblalio.game.manager.callback.InstallCallback;
import com.oblalio.settings.holder.AssistantToolHolder;

/**
 * Repaints the row of a tool whose install started or ended.
 */
final class AssistantInstallCallback implements InstallCallback {
	final AssistantToolActivity activity;

	AssistantInstallCallback(AssistantToolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onInstalling(String gameId, String packageName) {
		activity.refreshApp(packageName);
	}

	@Override
	public final void onInstalled(String gameId, String packageName) {
		activity.refreshApp(packageName);
	}
}
