/*
 * Showing the keyboard arms autoDismiss; hiding it notifies the activity and, if still armed, runs
 * handleBack once.
 */
package com.oblalio.reward;

import com.oblalio.view.KeyboardStateListener;

final class KeyboardVisibilityListener implements KeyboardStateListener {
	final RewardActivity activity;

	KeyboardVisibilityListener(RewardActivity rewardactivity) {
		activity = rewardactivity;
	}

	public final void onKeyboardStateChanged(boolean flag) {
		if (flag) {
			activity.autoDismiss = true;
		} else {
			activity.onKeyboardHidden();
			if (activity.autoDismiss) {
				activity.handleBack();
				// Disarming here means one keyboard hide gives at most one back step.
				activity.autoDismiss = false;
			}
		}
	}
}
