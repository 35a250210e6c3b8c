/*
 * Shows a modal checklist of four setup steps, numbered 1 to 4, with a finish button that enables
 * only when every step is done. show builds the dialog and the row wrappers. refreshRows then
 * checks each step against the API level, device checks and granted permissions, and
 * refreshFinishButton updates the button from the rows. Both refresh methods depend on show having
 * run first. The steps are chained: a later row's action is clickable only once the earlier rows
 * it needs are done. Rows that do not apply on the device or API level are marked done outright.
 */
package com.oblalio.settings.floatdialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.oblalio.comm.util.RomUtils;
import com.oblalio.group.dd.R;
import com.oblalio.settings.install.assist.AssistChecker;
import com.oblalio.settings.install.service.GetTopPackageServer;
import com.oblalio.settings.model.FloatRowView;

@SuppressLint({"InflateParams"})
public final class FloatSettingDialog {
    // The four row wrappers are created in show and are null before it. refreshRows skips null
    // rows, but refreshFinishButton does not check for them.
    private FloatRowView assistRow;
    Activity activity;
    // Stays false until allowClose runs. While false, a supported hidden-float row stays pending.
    boolean closeAllowed = false;
    ImageView closeButton;
    private FloatRowView userAgeRow;
    private FloatRowView floatRow;
    private FloatRowView hiddenRow;
    // A new Dialog is built on every show call. dismiss, hide and isShowing act on the latest one
    // and do nothing before the first show.
    Dialog dialog;
    private Button finishButton;

    public FloatSettingDialog(Activity act) {
        this.activity = act;
        this.closeAllowed = false;
    }

    // Only sets the flag. The hidden row reflects it on the next refreshRows call.
    static void allowClose(FloatSettingDialog settingDialog) {
        settingDialog.closeAllowed = true;
    }

    public final Dialog show() {
        this.dialog = new Dialog(this.activity, R.style.NoBgDialog);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setCanceledOnTouchOutside(false);
        // Fills the shared static romName only when it is still empty and the ROM version lookup
        // returns a non-empty name.
        if (TextUtils.isEmpty(GetTopPackageServer.romName) && RomUtils.getMiuiVersionName().length() != 0) {
            GetTopPackageServer.romName = "MIUI";
        }
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.float_setting_dialog, null);
        this.assistRow = new FloatRowView(inflate.findViewById(R.id.float_view_assist));
        this.userAgeRow = new FloatRowView(inflate.findViewById(R.id.float_view_userage));
        this.floatRow = new FloatRowView(inflate.findViewById(R.id.float_view_float));
        this.hiddenRow = new FloatRowView(inflate.findViewById(R.id.float_view_hidden));
        // The rows must exist before refreshRows runs, since later rows read the done state of
        // earlier ones.
        refreshRows();
        this.finishButton = (Button) inflate.findViewById(R.id.float_dialog_finish_btn);
        this.closeButton = (ImageView) inflate.findViewById(R.id.float_dialog_close);
        // Runs after finishButton is found and the rows are refreshed, because it reads both.
        refreshFinishButton();
        // The close icon starts invisible, and CloseDelayRunnable is posted on it to run after
        // 3000 ms. Touching outside the dialog does not cancel it either.
        this.closeButton.setVisibility(View.INVISIBLE);
        this.closeButton.postDelayed(new CloseDelayRunnable(this), 3000);
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        this.dialog.setContentView(inflate);
        this.dialog.show();
        return this.dialog;
    }

    // Checks the four rows in order, since each later row reads isDone of the earlier ones. Rows
    // that are still null are skipped.
    public final void refreshRows() {
        if (this.assistRow != null) {
            this.assistRow.getNumberView().setText("1.");
            this.assistRow.getTitleView().setText(this.activity.getResources().getString(R.string.float_dialog_assist));
            // Above API 16 this row is done only if AssistChecker reports it enabled; at API 16 or
            // below it is pending. Its action listener is set in every case, so step 1 stays
            // clickable.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                if (AssistChecker.isEnabled(this.activity)) {
                    this.assistRow.setDone();
                } else {
                    this.assistRow.applyEnabledStyle(this.activity);
                    this.assistRow.setPending();
                }
            } else {
                this.assistRow.setPending();
            }
            this.assistRow.getActionView().setOnClickListener(new AssistClickListener(this));
        }
        if (this.userAgeRow != null) {
            this.userAgeRow.getNumberView().setText("2.");
            this.userAgeRow.getTitleView().setText(this.activity.getResources().getString(R.string.float_dialog_userage));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Where usage access is unsupported, the step counts as done, and below API 21 it
                // is done outright. Otherwise it stays pending until the usage-stats op check
                // passes. While pending, its action is clickable only if step 1 is done.
                if (KeywordFilter.isUsageAccessUnsupported(this.activity)) {
                    this.userAgeRow.setDone();
                } else if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        // usage access is granted when the AppOps mode is MODE_ALLOWED (0)
                        && ((AppOpsManager) this.activity.getSystemService("appops")).checkOpNoThrow(
                                "android:get_usage_stats", android.os.Process.myUid(), this.activity.getPackageName()) == 0)) {
                    if (this.assistRow.isDone()) {
                        this.userAgeRow.getActionView().setClickable(true);
                        this.userAgeRow.applyEnabledStyle(this.activity);
                        this.userAgeRow.getActionView().setOnClickListener(new UsageAccessClickListener(this));
                    } else {
                        this.userAgeRow.getActionView().setClickable(false);
                        this.userAgeRow.applyDisabledStyle(this.activity);
                    }
                    this.userAgeRow.setPending();
                } else {
                    this.userAgeRow.setDone();
                }
            } else {
                this.userAgeRow.setDone();
            }
        }
        if (this.floatRow != null) {
            this.floatRow.getNumberView().setText("3.");
            this.floatRow.getTitleView().setText(this.activity.getResources().getString(R.string.float_dialog_open));
            // Step 3 applies only from API 19 on and when one of the three device checks matches;
            // everywhere else it is done. When it applies, it is done once float-window permission
            // is held. Until then its action is clickable only after steps 1 and 2 are done.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (RomUtils.getMiuiVersionName().length() != 0 || KeywordFilter.hasHuaweiAddViewMonitor(this.activity) || KeywordFilter.hasMeizuAppSec(this.activity))) {
                if (RomUtils.hasFloatWindowPermission(this.activity)) {
                    this.floatRow.setDone();
                } else {
                    if (this.userAgeRow.isDone() && this.assistRow.isDone()) {
                        this.floatRow.getActionView().setClickable(true);
                        this.floatRow.applyEnabledStyle(this.activity);
                        this.floatRow.getActionView().setOnClickListener(new FloatClickListener(this));
                    } else {
                        this.floatRow.getActionView().setClickable(false);
                        this.floatRow.applyDisabledStyle(this.activity);
                    }
                    this.floatRow.setPending();
                }
            } else {
                this.floatRow.setDone();
            }
        }
        if (this.hiddenRow != null) {
            this.hiddenRow.getNumberView().setText("4.");
            this.hiddenRow.getTitleView().setText(this.activity.getResources().getString(R.string.float_dialog_hidden));
            // Step 4 applies only when the hide-mode check matches, and its action needs steps 1
            // to 3 to be done. While closeAllowed is false the row stays pending, and the early
            // return skips setDone. Once closeAllowed is true, or where the check fails, the row
            // is marked done.
            if (KeywordFilter.hasMiuiHideMode((Context) this.activity)) {
                if (this.floatRow.isDone() && this.userAgeRow.isDone() && this.assistRow.isDone()) {
                    this.hiddenRow.getActionView().setClickable(true);
                    this.hiddenRow.applyEnabledStyle(this.activity);
                    this.hiddenRow.getActionView().setOnClickListener(new HiddenClickListener(this));
                } else {
                    this.hiddenRow.getActionView().setClickable(false);
                    this.hiddenRow.applyDisabledStyle(this.activity);
                }
                if (!this.closeAllowed) {
                    this.hiddenRow.setPending();
                    return;
                }
            }
            this.hiddenRow.setDone();
        }
    }

    // Removes three keys from the shared static pendingFlags collection when it exists. It then
    // enables the button only if all four rows are done. When disabled, only the color, background
    // and enabled state change; the text and any earlier DoneClickListener stay, but a disabled
    // button ignores clicks. Needs show to have run, as it uses the rows and the button without
    // null checks.
    public final void refreshFinishButton() {
        if (GetTopPackageServer.pendingFlags != null) {
            GetTopPackageServer.pendingFlags.remove("userBean");
            GetTopPackageServer.pendingFlags.remove("openFloat");
            GetTopPackageServer.pendingFlags.remove("hiddenFloat");
        }
        if (this.assistRow.isDone() && this.userAgeRow.isDone() && this.floatRow.isDone() && this.hiddenRow.isDone()) {
            this.finishButton.setEnabled(true);
            this.finishButton.setTextColor(this.activity.getResources().getColor(R.color.white));
            this.finishButton.setText(R.string.task_status_done);
            this.finishButton.setBackgroundResource(R.drawable.sure_dailog_bg_selector);
            this.finishButton.setOnClickListener(new DoneClickListener(this));
            return;
        }
        this.finishButton.setEnabled(false);
        this.finishButton.setTextColor(this.activity.getResources().getColor(R.color.color_c9c9c9));
        this.finishButton.setBackgroundResource(R.drawable.register_sms_btn_selector);
    }

    public final void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    // Unlike dismiss, hide keeps the dialog window alive instead of removing it.
    public final void hide() {
        if (this.dialog != null) {
            this.dialog.hide();
        }
    }

    // If no activity handles the intent, the exception is printed and nothing else happens, so the
    // caller gets no signal.
    final void startSettings(Intent intent) {
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // Returns false before the first show, and after dismiss or hide.
    public final boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }
}
