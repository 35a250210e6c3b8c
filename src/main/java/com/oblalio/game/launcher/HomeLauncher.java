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
		// 67108864 is FLAG_ACTIVITY_CLEAR_TOP, which brings an existing HomeActivity to the front.
		intent.addFlags(67108864);
		if (!(context instanceof Activity)) {
			// 268435456 is FLAG_ACTIVITY_NEW_TASK; Android needs it when starting from a context
			// that is not an Activity.
			intent.addFlags(268435456);
		}
		context.startActivity(intent);
	}
}
