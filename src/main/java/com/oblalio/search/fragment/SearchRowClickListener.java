/*
 * Reacts to taps on result rows by opening the game, the user's home page or a video, depending on
 * the row's class, using the fragment's activity.
 */
package com.oblalio.search.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.oblalio.comm.model.UserInfo;
import com.oblalio.game.data.model.GameInfo;
import com.oblalio.game.data.model.GameVideoItem;
import com.oblalio.message.manager.ChatLauncher;
import com.oblalio.search.SearchMoreActivity;
import com.oblalio.settings.floatdialog.SettingsNavigator;
import com.oblalio.settings.userinfo.model.GameVideoInfo;

/**
 * Opens a tapped result: the game's detail, the user's page, or the video (a programme opens its
 * current video).
 */
final class SearchRowClickListener implements AdapterView.OnItemClickListener {
	final SearchResultFragment owner;

	SearchRowClickListener(SearchResultFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Activity activity = owner.getActivity();
		Object row = parent.getItemAtPosition(position);
		// The fragment has no activity once it is detached, and then the tap is dropped.
		if (activity == null || row == null) {
			return;
		}
		// Section rows match none of these branches, so tapping a title does nothing; only its
		// "more" link acts.
		if (row instanceof GameInfo) {
			ChatLauncher.openGame(activity, ((GameInfo) row).getGameId());
		} else if (row instanceof UserInfo) {
			// The user page gets SearchMoreActivity's class name as the screen it was opened from.
			SettingsNavigator.openUserHome(activity, ((UserInfo) row).getUserId(), null,
					SearchMoreActivity.class.getName());
		} else if (row instanceof GameVideoInfo) {
			// Programmes and videos both open by video id with 0 as the last argument.
			ChatLauncher.openVideo(activity, ((GameVideoInfo) row).getVideoId(), 0);
		} else if (row instanceof GameVideoItem) {
			ChatLauncher.openVideo(activity, ((GameVideoItem) row).getVideoId(), 0);
		}
	}
}
