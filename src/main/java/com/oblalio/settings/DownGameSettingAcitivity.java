/*
 * Builds the settings screen from one layout and gives each row its own small listener object that
 * calls back into this activity. reloadState reads the switches from preferences before their
 * listeners are attached, and the login rows are recomputed on every resume. Background work runs
 * on its own thread or through the SettingsHandler held in handler, which onDestroy empties.
 * loadingDialog is shared by the update check, hideProgress and onDestroy.
 */
package com.oblalio.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.comm.util.FileUtils;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.library.util.PrefUtil;
import com.oblalio.library.util.StorageUtils;
import com.oblalio.settings.prefs.SettingsKeys;
import com.oblalio.settings.update.CappUpdate;
import com.oblalio.view.LoadingDialog;
import com.oblalio.view.ToastDialogs;
import com.oblalio.view.WemeTipsDialog;

import java.io.File;

/**
 * Download and general settings: cache, update check, auto-route, notification and autoplay
 * switches, login and logout.
 */
public class DownGameSettingAcitivity extends BaseActivity {

	/**
	 * Package-private so the listeners and runnables built with this activity can reach these
	 * fields.
	 */
	Handler handler;
	LoadingDialog loadingDialog;
	TextView cacheSizeText;
	CompoundButton wifiSwitch;
	private TextView versionText;
	private View loginRow;
	private View logoutRow;
	private CheckBox replySwitch;
	private CheckBox likeSwitch;
	private CheckBox officeSwitch;
	private CheckBox noWifiSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.down_game_setting_activity);
		handler = new SettingsHandler(this);
		((TextView) findViewById(R.id.title_title_tv)).setText(R.string.title_setting_txt);
		findViewById(R.id.title_back_iv).setOnClickListener(new FinishClickListener(this));
		cacheSizeText = (TextView) findViewById(R.id.setting_cache_size_tv);
		versionText = (TextView) findViewById(R.id.setting_version_tv);
		loginRow = findViewById(R.id.setting_login_relat);
		logoutRow = findViewById(R.id.setting_logout_relat);
		replySwitch = (CheckBox) findViewById(R.id.notify_reply_checkbox);
		likeSwitch = (CheckBox) findViewById(R.id.notify_like_checkbox);
		officeSwitch = (CheckBox) findViewById(R.id.notify_office_checkbox);
		wifiSwitch = (CheckBox) findViewById(R.id.video_wifi_checkbox);
		noWifiSwitch = (CheckBox) findViewById(R.id.video_nowifi_checkbox);
		findViewById(R.id.id_rl_setting_cache_remove_layout).setOnClickListener(new CleanCacheClickListener(this));
		findViewById(R.id.setting_check_update_relat).setOnClickListener(new CheckUpdateClickListener(this));
		findViewById(R.id.setting_auto_route_relat).setOnClickListener(new AutoRouteClickListener(this));
		findViewById(R.id.setting_more_relat).setOnClickListener(new DownGameSettingClickListener(this));
		findViewById(R.id.setting_refresh_relat).setOnClickListener(new DownGameRefreshClickListener(this));
		loginRow.setOnClickListener(new DownGameLoginClickListener(this));
		logoutRow.setOnClickListener(new LogoutClickListener(this));
		// Runs before the toggle listeners are set, so the setChecked calls inside it do not fire
		// them and write the stored values back.
		reloadState();
		replySwitch.setOnCheckedChangeListener(new NotifyReplyToggleListener(this));
		likeSwitch.setOnCheckedChangeListener(new NotifyLikeToggleListener(this));
		officeSwitch.setOnCheckedChangeListener(new NotifyOfficeToggleListener(this));
		wifiSwitch.setOnCheckedChangeListener(new VideoWifiToggleListener(this));
		noWifiSwitch.setOnCheckedChangeListener(new VideoNoWifiToggleListener(this));
		// Posted on the handler with a 300 ms delay; onDestroy removes it if the screen closes
		// first.
		handler.postDelayed(new DownGameDelayedMessageRunnable(this), 300);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recomputed on every resume so the rows follow a login or logout made on another screen.
		refreshLoginState();
	}

	@Override
	protected void onDestroy() {
		// Removes the delayed runnable and any pending messages so none of them reach this
		// activity after it is destroyed.
		handler.removeCallbacksAndMessages(null);
		if (loadingDialog != null) {
			loadingDialog.release();
		}
		super.onDestroy();
	}

	/** Reads every switch, the version and the login state back from their stores. */
	final void reloadState() {
		// A missing value counts as on for these four switches, because only "not_ok" turns them
		// off.
		replySwitch.setChecked(!"not_ok".equals(PrefUtil.getString(this, SettingsKeys.notifyReplyOpenStatusKey)));
		likeSwitch.setChecked(!"not_ok".equals(PrefUtil.getString(this, SettingsKeys.notifyLikeOpenStatusKey)));
		officeSwitch.setChecked(!"not_ok".equals(PrefUtil.getString(this, SettingsKeys.notifyOfficeOpenStatusKey)));
		wifiSwitch.setChecked(!"not_ok".equals(PrefUtil.getString(this, SettingsKeys.videoWifiOpenStatusKey)));
		// This switch works the other way round: it is off unless the stored value is exactly
		// "OK", so with nothing stored it starts off.
		noWifiSwitch.setChecked("OK".equals(PrefUtil.getString(this, SettingsKeys.videoNoWifiOpenStatusKey)));
		versionText.setText("V" + DeviceInfo.getAppKey());
		refreshLoginState();
	}

	private void refreshLoginState() {
		// A non-empty user id means logged in; exactly one of the two rows is visible.
		boolean loggedIn = !TextUtils.isEmpty(UserInfo.getUserId(this));
		loginRow.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
		logoutRow.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
	}

	final void refreshCacheSize() {
		// Runs DownGameInfoRunnable on a new thread so its work stays off the main thread.
		new Thread(new DownGameInfoRunnable(this)).start();
	}

	final void hideProgress() {
		if (loadingDialog != null) {
			loadingDialog.release();
		}
	}

	final void showLogoutDialog() {
		WemeTipsDialog dialog = new WemeTipsDialog(this, getString(R.string.exit_text_show_tx), new DownGameActionListener(this), (byte) 0);
		dialog.setConfirmText(getString(R.string.sure_btn));
		dialog.setCancelText(getString(R.string.set_btn_cancelbtn_text));
		dialog.show();
	}

	/** Bytes held by the folders that FileUtils.clearCrashAndCacheDirs deletes. */
	static long getCacheSize() {
		long size = 0;
		// Folders that are missing or not directories add nothing; if only the cache folder exists
		// and holds 4096 bytes, the result is 4096.
		String[] dirs = { StorageUtils.getAppDir() + "/CrashInfos", StorageUtils.getCacheDir(), StorageUtils.getLogDir() };
		for (String dir : dirs) {
			File file = new File(dir);
			if (file.isDirectory()) {
				size += FileUtils.getDirectorySize(file);
			}
		}
		return size;
	}

	static void showCheckingDialog(DownGameSettingAcitivity activity) {
		// Kept on the activity so hideProgress or onDestroy can release it.
		activity.loadingDialog = new LoadingDialog(activity, (byte) 0);
		activity.loadingDialog.show(activity.getString(R.string.check_version_loading));
	}

	/** 1 no update, 2 update available, 3 error (time-out or no network). */
	final void onCheckVersionResult(int result) {
		// The checking dialog is released first for every result, unknown codes included.
		hideProgress();
		switch (result) {
		case 1:
			ToastDialogs.showToast(this, getString(R.string.latest_version_tips));
			break;
		case 2:
			// The parent_flag extra carries SettingFragment's class name to the update screen.
			startActivity(new Intent(this, CappUpdate.class).putExtra("parent_flag", SettingFragment.class.getName()));
			break;
		case 3:
			// An error is reported as a time-out when a network is present, and as no network
			// otherwise.
			if (CommonUtils.isNetworkConnected(this)) {
				ToastDialogs.showToast(this, getString(R.string.comm_error_time_out));
			} else {
				ToastDialogs.showToast(this, getString(R.string.comm_error_no_network));
			}
			break;
		default:
			break;
		}
	}
}
