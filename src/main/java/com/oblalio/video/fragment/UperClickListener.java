/*
 * Opens the uploader's user home page from the video info tab, passing VideoDetailActivity's class
 * name along.
 */
package com.oblalio.video.fragment;

import android.view.View;

import com.oblalio.settings.floatdialog.SettingsNavigator;
import com.oblalio.video.VideoDetailActivity;

/**
 * Opens the uploader's page; following happens there and comes back as a FollowEvent.
 */
final class UperClickListener implements View.OnClickListener {
	final VideoInfoFragment owner;

	UperClickListener(VideoInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Does nothing until the info and its uploader are loaded, or once the fragment is
		// detached.
		if (owner.videoInfo != null && owner.videoInfo.getUpUser() != null && owner.getActivity() != null) {
			SettingsNavigator.openUserHome(owner.getActivity(), owner.videoInfo.getUpUser().getUserId(), null,
					VideoDetailActivity.class.getName());
		}
	}
}
