/*
 * Saves the no-wifi video switch under videoNoWifiOpenStatusKey on every change. A checked switch
 * writes OK and an unchecked one writes an empty string.
 */
package com.oblalio.settings;

import android.widget.CompoundButton;

import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.prefs.SettingsKeys;

final class VideoNoWifiToggleListener implements CompoundButton.OnCheckedChangeListener {

	final DownGameSettingAcitivity activity;

	VideoNoWifiToggleListener(DownGameSettingAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,boolean ischeck) {
		// These two values differ from the notification switches, which write not_ok when
		// unchecked.
		if (ischeck) {
			PrefUtil.putString(activity, SettingsKeys.videoNoWifiOpenStatusKey, "OK");
		} else {
			PrefUtil.putString(activity, SettingsKeys.videoNoWifiOpenStatusKey, "");
		}
	}

}
