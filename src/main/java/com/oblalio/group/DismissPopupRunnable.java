/*
 * Closes the activity's guide popup and clears it through clearGuidePopup, but only when one
 * exists and is showing; otherwise running it does nothing.
 */
package com.oblalio.group;

final class DismissPopupRunnable implements Runnable {

	final GroupActivity activity;

	DismissPopupRunnable(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
        if (activity.guidePopup != null && activity.guidePopup.isShowing()) {
            activity.guidePopup.dismiss();
            GroupActivity.clearGuidePopup(activity);
        }
	}
}
