/*
 * Builds the settings screen. It binds the message-sound, floating-window and earpiece toggles,
 * plus the version, feedback and logout rows, to small listener classes that read its
 * package-private fields. A version check runs from CheckVersionClickListener through CappUpdate
 * and CheckVersionResultListener into onCheckVersionResult. That method releases progressDialog
 * and then shows a toast, opens the update screen, or shows a popup. DismissDelayRunnable and
 * SettingHandler hide the popup after 1.5 s. onActivityCreated must run before any listener fires,
 * because it creates the resources, the handler and the view references they use.
 */
package com.oblalio.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalio.comm.util.AnimationUtil;
import com.oblalio.comm.util.CommUtils;
import com.oblalio.comm.util.DeviceInfo;
import com.oblalio.group.dd.R;
import com.oblalio.library.util.CommonUtils;
import com.oblalio.settings.update.CappUpdate;
import com.oblalio.settings.view.CheckVersionPopWindow;
import com.oblalio.view.LoadingDialog;
import com.oblalio.view.ToastDialogs;
import com.oblalio.view.WemeTipsDialog;

/**
 * 设置模块
 */
@SuppressLint("InflateParams") public class SettingFragment extends Fragment {
    /**
     * This field is package-private so that MessageSoundCheckedListener can relabel it.
     * floatWindowText and playerVoiceText are shared the same way.
     */
    TextView soundText;
    private CheckBox pushVoiceCheckBox;
    private TextView versionText;
    private FrameLayout optionsLayout;
    private TextView optionsText;
    private TextView titleText;
    private ImageButton backButton;
    private ImageView updatePointImage;
    /**
     * Cached in onActivityCreated. showExitDialog and CheckVersionClickListener read strings
     * through it.
     */
    Resources resources;
    /**
     * Created by CheckVersionClickListener for each check. onCheckVersionResult releases it, so
     * that method expects a check to have been started first.
     */
    LoadingDialog progressDialog;
    /**
     * Holds a SettingHandler, which handles messages 0 and 1 for showing and hiding the update
     * popup.
     */
    Handler handler;
    /**
     * One shared instance, so the same runnable is the one posted for each popup display.
     */
    Runnable hideRunnable = new DismissDelayRunnable(this);
    private CheckBox floatWindowCheckBox;
    TextView floatWindowText;
    TextView playerVoiceText;
    private CheckBox playerVoiceCheckBox;
    private boolean checkingVersion = false;
    private boolean popupVisible = false;
    /**
     * Built lazily by showUpdatePopup. SettingHandler sets it back to null after dismissing it, so
     * the next display builds a new popup.
     */
    CheckVersionPopWindow updatePopup;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_fragment, null);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resources = getResources();
        // The handler must exist before showUpdatePopup posts hideRunnable to it.
        handler = new SettingHandler(this);
        View view = getView();
        backButton = (ImageButton) view.findViewById(R.id.title_back_iv);
        titleText = (TextView) view.findViewById(R.id.title_title_tv);
        optionsLayout = (FrameLayout) view.findViewById(R.id.title_options_fl);
        optionsText = (TextView) view.findViewById(R.id.title_options_tv);
        versionText = (TextView) view.findViewById(R.id.setting_app_version_tv);
        soundText = (TextView) view.findViewById(R.id.setting_sound_tv);
        pushVoiceCheckBox = (CheckBox) view.findViewById(R.id.push_msg_voice_checkbox);
        updatePointImage = (ImageView) view.findViewById(R.id.setting_update_point_img);
        floatWindowCheckBox = (CheckBox) view.findViewById(R.id.floatwindow_checkBox);
        floatWindowText = (TextView) view.findViewById(R.id.setting_floatwindow_tv);
        playerVoiceText = (TextView) view.findViewById(R.id.setting_player_voice_tv);
        playerVoiceCheckBox = (CheckBox) view.findViewById(R.id.player_voice_checkbox);
        // The checkboxes get their initial state before the listeners are attached below. Without
        // that order, setChecked would fire them and write the preferences back.
        if (NotifySettingActivity.isSoundEnabled(getActivity())) {
            soundText.setText(getActivity().getResources().getString(R.string.setting_open_sound));
            pushVoiceCheckBox.setChecked(true);
        } else {
            pushVoiceCheckBox.setChecked(false);
            soundText.setText(getActivity().getResources().getString(R.string.setting_close_sound));
        }
        if (AnimationUtil.isFloatWindowOpen(getActivity())) {
            floatWindowText.setText(getActivity().getResources().getString(R.string.setting_open_sound));
            floatWindowCheckBox.setChecked(true);
        } else {
            floatWindowText.setText(getActivity().getResources().getString(R.string.setting_close_sound));
            floatWindowCheckBox.setChecked(false);
        }
        backButton.setOnClickListener(new CloseClickListener(this));
        getView().findViewById(R.id.setting_modify_password).setOnClickListener(new ModifyPasswordClickListener(this));
        pushVoiceCheckBox.setOnCheckedChangeListener(new MessageSoundCheckedListener(this));
        floatWindowCheckBox.setOnCheckedChangeListener(new FloatWindowCheckedListener(this));
        playerVoiceCheckBox.setOnCheckedChangeListener(new PlayerVoiceCheckedListener(this));
        getView().findViewById(R.id.setting_request_friend_relat).setOnClickListener(new RequestFriendClickListener(this));
        getView().findViewById(R.id.setting_check_version_relat).setOnClickListener(new CheckVersionClickListener(this));
        getView().findViewById(R.id.setting_feedback_relat).setOnClickListener(new FeedbackClickListener(this));
        getView().findViewById(R.id.setting_exit_relat).setOnClickListener(new ExitClickListener(this));
        titleText.setBackgroundResource(R.color.transparent);
        titleText.setText(getResources().getString(R.string.title_setting_txt));
        optionsLayout.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        optionsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_btn, 0, 0, 0);
    }

    /**
     * Shows the update dot only when CappUpdate reports a new version, and sets the version label
     * to "V" followed by DeviceInfo.getAppKey().
     */
    private void refreshVersionState() {
        if (CappUpdate.hasNewVersion(getActivity())) {
            updatePointImage.setVisibility(View.VISIBLE);
        } else {
            updatePointImage.setVisibility(View.GONE);
        }
        versionText.setText("V" + DeviceInfo.getAppKey());
    }

    /**
     * Expects errorType 1, 2 or 3 from CheckVersionResultListener. Any other value only releases
     * the dialog.
     */
    public final void onCheckVersionResult(final int errorType) {
        progressDialog.release();
        switch (errorType) {
            // An error shows a timeout toast if the device is online, and a no-network toast
            // otherwise.
            case 3:
                if (CommonUtils.isNetworkConnected(getActivity())) {
                    ToastDialogs.showToast(getActivity(), getResources().getString(R.string.comm_error_time_out));
                } else {
                    ToastDialogs.showToast(getActivity(), getResources().getString(R.string.comm_error_no_network));
                }
                break;
            // The screen is refreshed first so the update dot is visible when the user returns
            // from the update screen.
            case 2:
                refreshVersionState();
                startActivity(new Intent(getActivity(), CappUpdate.class).putExtra("parent_flag", SettingFragment.class.getName()));
                break;
            // No update found, so the popup is shown briefly below the check-version row.
            case 1:
                showUpdatePopup();
                break;
        }
    }

    final void showUpdatePopup() {
        if (updatePopup == null) {
            updatePopup = new CheckVersionPopWindow(getActivity());
        }
        // The string "window" is the WindowManager service name. The height is in pixels.
        int height = ((WindowManager) getActivity().getSystemService("window")).getDefaultDisplay().getHeight();
        // A display height of 800 px or less uses a 10 dp offset below the row. For example, 720
        // px gives 10 dp and 1280 px gives 20 dp.
        int margin = height <= 800 ? CommonUtils.dpToPx(getActivity(), 10.0f) : CommonUtils.dpToPx(getActivity(), 20.0f);
        updatePopup.showAsDropDown(getView().findViewById(R.id.setting_check_version_relat), 0, margin);
        // After 1.5 s, hideRunnable sends message 1 and SettingHandler dismisses the popup.
        handler.postDelayed(hideRunnable, 1500L);
    }

    /**
     * Refreshes the version state and the earpiece toggle each time the screen returns. Its
     * listener is already attached here, so a changed state fires PlayerVoiceCheckedListener.
     */
    @Override public void onResume() {
        super.onResume();
        refreshVersionState();
        if (CommUtils.isEarpiecePlayerVoice(getActivity())) {
            playerVoiceText.setText(getActivity().getResources().getString(R.string.setting_open_sound));
            playerVoiceCheckBox.setChecked(true);
            return;
        }
        playerVoiceText.setText(getActivity().getResources().getString(R.string.setting_close_sound));
        playerVoiceCheckBox.setChecked(false);
    }

    /**
     * Builds a new confirm dialog on each call. Confirming runs ExitConfirmListener.onConfirm,
     * which performs the logout.
     */
    public final void showExitDialog() {
        WemeTipsDialog dialog = new WemeTipsDialog(getActivity(), resources.getString(R.string.exit_text_show_tx), new ExitConfirmListener(this), (byte) 0);
        dialog.setConfirmText(resources.getString(R.string.sure_btn));
        dialog.setCancelText(resources.getString(R.string.set_btn_cancelbtn_text));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
