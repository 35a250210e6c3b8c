/*
 * Saves the wifi video switch under videoWifiOpenStatusKey on every change. A checked switch
 * writes an empty string and an unchecked one writes not_ok.
 */
package com.oblalio.settings;

import android.widget.CompoundButton;

import com.oblalio.library.util.PrefUtil;
import com.oblalio.settings.prefs.SettingsKeys;

final class VideoWifiToggleListener implements CompoundButton.OnCheckedChangeListener {

	final DownGameSettingAcitivity activity;

	VideoWifiToggleListener(DownGameSettingAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,boolean ischeck) {
		// This mapping is the opposite way round from the no-wifi switch, so anything that reads
		// the key must check for not_ok rather than OK.
		if (ischeck){
			PrefUtil.putString(activity, SettingsKeys.videoWifiOpenStatusKey, "");
		} else {
			PrefUtil.putString(activity, SettingsKeys.videoWifiOpenStatusKey, "not_ok");
		}
	}

}
