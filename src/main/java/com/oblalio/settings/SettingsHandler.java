/*
 * Carries results of background work to the settings activity on the handler's thread, with
 * msg.what choosing the action. The activity is held only through a weak reference, so a pending
 * message cannot keep a closed screen alive. Messages are dropped once the activity is gone or
 * finishing.
 */
package com.oblalio.settings;

import android.os.Handler;
import android.os.Message;

import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.prefs.SettingsKeys;
import com.oblalio.view.ToastDialogs;

import java.lang.ref.WeakReference;

final class SettingsHandler extends Handler {
	
	private final WeakReference activityRef;

	public SettingsHandler(DownGameSettingAcitivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		DownGameSettingAcitivity ac = (DownGameSettingAcitivity) activityRef
				.get();
		if (ac == null || ac.isFinishing())
			return;

		switch (msg.what) {
		// Case 2 both saves the wifi preference and checks the switch. Case 3 only unchecks the
		// switch and writes nothing.
		case 2:
			PrefUtil.putString(ac, SettingsKeys.videoWifiOpenStatusKey, "OK");
			ac.wifiSwitch.setChecked(true);
			break;
		case 3:
			ac.wifiSwitch.setChecked(false);
			break;
		case 4:
			// msg.obj must be an already formatted String, or the cast throws.
			String cacheSize = (String) msg.obj;
			ac.cacheSizeText.setText(cacheSize);
			break;
		case 5:
			// Posted by CleanCacheTask after deletion. The size is recomputed first, then the
			// success toast appears over the cache row.
			ac.refreshCacheSize();
			ToastDialogs.showToastOnView(
					ac,
					ac.findViewById(R.id.id_rl_setting_cache_remove_layout),
					ac.getString(R.string.clear_cache_success));
			break;
		case 6:
			ac.hideProgress();
			break;
		case 7:
			ac.refreshCacheSize();
			break;
		default:
			break;
		}
	}
}
