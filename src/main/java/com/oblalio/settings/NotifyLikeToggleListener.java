/*
 * Saves the like-notification switch to preferences under notifyLikeOpenStatusKey as soon as it
 * changes. A checked switch writes OK and an unchecked one writes not_ok.
 */
package com.oblalio.settings;

import android.widget.CompoundButton;

import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.prefs.SettingsKeys;

final class NotifyLikeToggleListener implements CompoundButton.OnCheckedChangeListener {

	final DownGameSettingAcitivity activity;

	NotifyLikeToggleListener(DownGameSettingAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
		// Only these two strings are written, so anything that reads the key must compare against
		// exactly these values.
		if (isChecked) {
			PrefUtil.putString(activity, SettingsKeys.notifyLikeOpenStatusKey, "OK");
		} else {
			PrefUtil.putString(activity, SettingsKeys.notifyLikeOpenStatusKey, "not_ok");
		}

	}

}
