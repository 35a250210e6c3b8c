/*
 * Shows and changes the signed-in user's notification settings, which are all kept in preferences.
 * Sound and vibration are each stored as the user id followed by "ok" under one shared key, so a
 * value saved by another account reads as the default. The show range is stored under a key that
 * embeds the user id. onCreate wires a listener to each row. refreshNotifySettings redraws the
 * switch images and range marks from the stored values. The two toggle helpers only compute the
 * opposite of the stored state and write nothing.
 */
package com.oblalio.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalio.comm.BaseActivity;
import com.oblalio.comm.model.UserInfo;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.PrefUtil;

/**
 * Notification settings: message sound, vibration and who may see the user.
 */
public class NotifySettingActivity extends BaseActivity {

	private static final String KEY_SHOW_RANGE = "notify_show_range";

	ImageView messageSwitchImg;
	ImageView voiceSwitchImg;
	private ImageView showAllImg;
	private ImageView showFriendsImg;
	private ImageView showNoneImg;

	/** Sound is on unless the current user switched it off ("is_message_show" = user id + "ok"). */
	public static boolean isSoundEnabled(Context context) {
		// Comparing against the user id plus "ok" ties the off flag to one account. An empty
		// value, or one saved by another account (for example "42ok" while user 7 is signed in),
		// leaves sound on.
		return !(UserInfo.getUserId(context) + "ok").equals(PrefUtil.getString(context, "is_message_show"));
	}

	/** Vibration is on only when the current user switched it on ("is_voice_show" = user id + "ok"). */
	public static boolean isVibrateEnabled(Context context) {
		// The default is the opposite of sound: with no matching value stored, vibration is off.
		return (UserInfo.getUserId(context) + "ok").equals(PrefUtil.getString(context, "is_voice_show"));
	}

	/** The message sound state after a tap. */
	static boolean toggleMessageShow(NotifySettingActivity activity) {
		// Nothing is written here; the result is just the negation of the stored state.
		return !isSoundEnabled(activity);
	}

	/** The vibration state after a tap. */
	static boolean toggleVoiceShow(NotifySettingActivity activity) {
		return !isVibrateEnabled(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_setting_activity);
		((TextView) findViewById(R.id.title_title_tv)).setText(R.string.nf_tv_notify);
		findViewById(R.id.title_back_iv).setOnClickListener(new NotifyBackClickListener(this));
		messageSwitchImg = (ImageView) findViewById(R.id.notify_setting_message_img);
		voiceSwitchImg = (ImageView) findViewById(R.id.notify_setting_voice_img);
		showAllImg = (ImageView) findViewById(R.id.notify_setting_show_all_img);
		showFriendsImg = (ImageView) findViewById(R.id.notify_setting_show_friends_img);
		showNoneImg = (ImageView) findViewById(R.id.notify_setting_show_none_img);
		// All three range marks share one checked shape, and refreshShowRange decides which one is
		// visible.
		showAllImg.setImageResource(R.drawable.expression_checked_shape);
		showFriendsImg.setImageResource(R.drawable.expression_checked_shape);
		showNoneImg.setImageResource(R.drawable.expression_checked_shape);
		findViewById(R.id.notify_setting_message_relat).setOnClickListener(new MessageSwitchListener(this));
		findViewById(R.id.notify_setting_voice_relat).setOnClickListener(new VoiceSwitchListener(this));
		findViewById(R.id.notify_setting_show_all_relat).setOnClickListener(new ShowAllClickListener(this));
		findViewById(R.id.notify_setting_show_friends_relat).setOnClickListener(new ShowFriendsClickListener(this));
		findViewById(R.id.notify_setting_show_none_relat).setOnClickListener(new ShowNoneClickListener(this));
		findViewById(R.id.notify_setting_refresh_relat).setOnClickListener(new NotifySettingClickListener(this));
		refreshNotifySettings();
	}

	/** "0" nobody, "1" everyone, "2" friends. */
	final void setShowRange(String range) {
		// Because the key embeds the user id, each account on the device keeps its own range.
		PrefUtil.putString(this, KEY_SHOW_RANGE + UserInfo.getUserId(this), range);
	}

	final void refreshShowRange() {
		String range = PrefUtil.getString(this, KEY_SHOW_RANGE + UserInfo.getUserId(this));
		// Everyone is the default. Any value other than "0" or "2", including no value at all,
		// shows the all mark. For example, "2" shows only the friends mark and a missing value
		// shows only the all mark.
		showAllImg.setVisibility("0".equals(range) || "2".equals(range) ? View.INVISIBLE : View.VISIBLE);
		showFriendsImg.setVisibility("2".equals(range) ? View.VISIBLE : View.INVISIBLE);
		showNoneImg.setVisibility("0".equals(range) ? View.VISIBLE : View.INVISIBLE);
	}

	final void refreshNotifySettings() {
		// The _down image is drawn when the setting is enabled and the plain image otherwise;
		// vibration below follows the same rule.
		messageSwitchImg.setImageResource(isSoundEnabled(this) ? R.drawable.setting_userfrieng_img_down : R.drawable.setting_userfrieng_img);
		voiceSwitchImg.setImageResource(isVibrateEnabled(this) ? R.drawable.setting_userfrieng_img_down : R.drawable.setting_userfrieng_img);
		refreshShowRange();
	}
}
