package com.oblalio.game.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblalio.home.HomeActivity;

public final class HomeLauncher {

	/**
	 * Opens HomeActivity with a page index of -1.
	 */
	public static void openHome(Context context) {
		Bundle extras = new Bundle();
		extras.putInt("com.oblalio.group.questions.home.HomeActivity.DEFAULT_PAGE_INDEX", -1);
		Intent intent = new Intent(context, HomeActivity.class);
		intent.putExtras(extras);
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity to the front.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (!(context instanceof Activity)) {
			// Android needs FLAG_ACTIVITY_NEW_TASK when starting from a context that is not an
			// Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
